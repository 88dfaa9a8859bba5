package eu.norrofen.scanner.app.di

/**
 * Tag interface for all fragments that wish to use dagger injection
 */
interface Injectable
