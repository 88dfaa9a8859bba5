/*
 * Wraps an Android SharedPreferences so that each declared key, grouped by type and given a
 * default, is read and written through RxJava subjects. For each key the constructor builds three
 * subjects. Values pushed into the set subject are saved with apply(). Delete signals reset or
 * remove the stored value. A change listener pushes (previous, current) pairs into the get
 * subject. Only keys given to the constructor are handled; for any other key the set and delete
 * methods do nothing and the get methods return null. The constructor also seeds each get subject
 * with the stored value, so subscribers get a pair at once.
 */
package eu.norrofen.scanner.app

import android.content.SharedPreferences
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Each map takes a key to its default value. The default is used when reading a missing key and,
 * for booleans, ints, longs and floats, when deleting.
 */
open class ReactivePreferences(
    val preferences : SharedPreferences,
    booleans: Map<String, Boolean> = mapOf(),
    strings: Map<String, String> = mapOf(),
    ints: Map<String, Int> = mapOf(),
    longs: Map<String, Long> = mapOf(),
    floats: Map<String, Float> = mapOf(),
    sets :Map<String,Set<String>> = mapOf()
) {
    // getter, setter, deleter for each type
    data class ReactivePreference<T>(
        val defaultValue : T,
        val getObservable : BehaviorSubject<Pair<T,T>>, // previous value & current value
        val setObservable : PublishSubject<T>,
        val deleteObservable : PublishSubject<Unit>
    )

    /**
     * Built once from the constructor map, so the set of keys is fixed for the object's lifetime.
     * Each key gets its own subjects, and they are never replaced.
     */
    private val booleanPreferences = booleans.mapValues { (_,v) ->
        ReactivePreference(
            defaultValue = v,
            getObservable = BehaviorSubject.create(),
            setObservable = PublishSubject.create(),
            deleteObservable = PublishSubject.create()
        )
    }

    private val stringPreferences = strings.mapValues { (_,v) ->
        ReactivePreference(
            defaultValue = v,
            getObservable = BehaviorSubject.create(),
            setObservable = PublishSubject.create(),
            deleteObservable = PublishSubject.create()
        )
    }

    private val intPreferences = ints.mapValues { (_,v) ->
        ReactivePreference(
            defaultValue = v,
            getObservable = BehaviorSubject.create(),
            setObservable = PublishSubject.create(),
            deleteObservable = PublishSubject.create()
        )
    }

    private val longPreferences = longs.mapValues { (_,v) ->
        ReactivePreference(
            defaultValue = v,
            getObservable = BehaviorSubject.create(),
            setObservable = PublishSubject.create(),
            deleteObservable = PublishSubject.create()
        )
    }

    private val floatPreferences = floats.mapValues { (_,v) ->
        ReactivePreference(
            defaultValue = v,
            getObservable = BehaviorSubject.create(),
            setObservable = PublishSubject.create(),
            deleteObservable = PublishSubject.create()
        )
    }

    private val setPreferences = sets.mapValues { (_,v) ->
        ReactivePreference(
            defaultValue = v,
            getObservable = BehaviorSubject.create(),
            setObservable = PublishSubject.create(),
            deleteObservable = PublishSubject.create()
        )
    }


    // Listener for changes in preferences that will trigger the appropriate Subject.
    private val preferenceChangeListener = object: SharedPreferences.OnSharedPreferenceChangeListener{
        // Runs when the wrapped preferences report a changed key, whether the write came from this
        // class or from other code sharing the same preferences. The key is checked against all
        // six maps, so a key registered under more than one type emits on each of its subjects.
        override fun onSharedPreferenceChanged(
            changedPreferences: SharedPreferences?,
            key: String?
        ) {
            // no preferences => ignore
            if (changedPreferences==null) return

            // old value && new value
            // If there is no known value, use the new value as the old one.

            booleanPreferences[key]?.let {
                // Reads with the key's default, so a removed key reports its default as the new
                // value.
                val new = preferences.getBoolean(key, it.defaultValue)
                // The second element of the last pair becomes the old value. Before any emission
                // the subject holds nothing, so old equals new. Example: if the subject last held
                // (false, true) and the stored value becomes false, the next pair is (true,
                // false).
                val old = it.getObservable.value?.second?: new
                it.getObservable.onNext(old to new)
            }
            stringPreferences[key]?.let {
                val new = preferences.getString(key, it.defaultValue)
                val old = it.getObservable.value?.second?: new
                it.getObservable.onNext(old to new)
            }
            intPreferences[key]?.let {
                val new = preferences.getInt(key, it.defaultValue)
                val old = it.getObservable.value?.second?: new
                it.getObservable.onNext(old to new)
            }
            longPreferences[key]?.let {
                val new = preferences.getLong(key, it.defaultValue)
                val old = it.getObservable.value?.second?: new
                it.getObservable.onNext(old to new)
            }
            floatPreferences[key]?.let {
                val new = preferences.getFloat(key, it.defaultValue)
                val old = it.getObservable.value?.second?: new
                it.getObservable.onNext(old to new)
            }
            setPreferences[key]?.let {
                val new = preferences.getStringSet(key, it.defaultValue)
                val old = it.getObservable.value?.second?: new
                it.getObservable.onNext(old to new)
            }
        }

    }

    init {
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly. A listener referenced nowhere else could be collected and stop firing.
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)

        // Link setters and deleters to preferences.
        booleanPreferences.forEach { (key, pref) ->
            pref.setObservable.subscribe {
                // Saves asynchronously with apply(). The get subject updates only when the change
                // listener fires, not directly from here.
                preferences.edit().putBoolean(key, it).apply()
            }

            pref.deleteObservable.subscribe {
                // Deleting a boolean writes the default back rather than removing the key, so the
                // listener then emits (previous, default).
                preferences.edit().putBoolean(key, pref.defaultValue).apply()
            }

            // Ensure observables have correct initial values.
            preferences.getBoolean(key, pref.defaultValue).also { new ->
                val old = pref.getObservable.value?.second?: new
                pref.getObservable.onNext(old to new)
                // The setter subscription above is already in place, so this emission writes the
                // current value back, storing the default for a key that had none. A
                // PublishSubject drops items sent before anyone subscribes, so this must stay
                // after the subscribe calls.
                pref.setObservable.onNext(new)
            }
        }

        stringPreferences.forEach { (key, pref) ->
            pref.setObservable.subscribe {
                preferences.edit().putString(key, it).apply()
            }

            pref.deleteObservable.subscribe {
                // Putting null is the editor's documented way to remove a key, so later reads fall
                // back to the default.
                preferences.edit().putString(key, null).apply()
            }

            // Ensure observables have correct initial values.
            preferences.getString(key, pref.defaultValue).also { new ->
                val old = pref.getObservable.value?.second?: new
                pref.getObservable.onNext(old to new)
                // Only a non-null value is pushed, since the setter subject carries non-null
                // Strings.
                if(new != null) pref.setObservable.onNext(new)
            }
        }

        intPreferences.forEach { (key, pref) ->
            pref.setObservable.subscribe {
                preferences.edit().putInt(key, it).apply()
            }

            pref.deleteObservable.subscribe {
                preferences.edit().putInt(key, pref.defaultValue).apply()
            }

            // Ensure observables have correct initial values.
            preferences.getInt(key, pref.defaultValue).also { new ->
                val old = pref.getObservable.value?.second?: new
                pref.getObservable.onNext(old to new)
                pref.setObservable.onNext(new)
            }
        }

        longPreferences.forEach { (key, pref) ->
            pref.setObservable.subscribe {
                preferences.edit().putLong(key, it).apply()
            }

            pref.deleteObservable.subscribe {
                preferences.edit().putLong(key, pref.defaultValue).apply()
            }

            // Ensure observables have correct initial values.
            preferences.getLong(key, pref.defaultValue).also { new ->
                val old = pref.getObservable.value?.second?: new
                pref.getObservable.onNext(old to new)
                pref.setObservable.onNext(new)
            }
        }

        floatPreferences.forEach { (key, pref) ->
            pref.setObservable.subscribe {
                preferences.edit().putFloat(key, it).apply()
            }

            pref.deleteObservable.subscribe {
                preferences.edit().putFloat(key, pref.defaultValue).apply()
            }

            // Ensure observables have correct initial values.
            preferences.getFloat(key, pref.defaultValue).also { new ->
                val old = pref.getObservable.value?.second?: new
                pref.getObservable.onNext(old to new)
                pref.setObservable.onNext(new)
            }
        }

        setPreferences.forEach { (key, pref) ->
            pref.setObservable.subscribe {
                preferences.edit().putStringSet(key, it).apply()
            }

            pref.deleteObservable.subscribe {
                // As with strings, storing null removes the key, so the set reads back as its
                // default afterwards.
                preferences.edit().putString(key, null).apply()
            }

            // Ensure observables have correct initial values.
            preferences.getStringSet(key, pref.defaultValue).also { new ->
                val old = pref.getObservable.value?.second?: new
                pref.getObservable.onNext(old to new)
                if(new != null) pref.setObservable.onNext(new)
            }
        }
    }

    /**
     * Emits into the setter subject, whose subscription saves the value. An unknown key is
     * silently ignored. Subscribers of getBoolean see the change only once the preferences
     * listener runs.
     */
    fun setBoolean(key:String, value:Boolean){
        booleanPreferences[key]?.setObservable?.onNext(value)
    }

    fun setString(key:String, value:String) {
        stringPreferences[key]?.setObservable?.onNext(value)
    }

    fun setInt(key:String, value:Int){
        intPreferences[key]?.setObservable?.onNext(value)
    }

    fun setLong(key:String, value:Long){
        longPreferences[key]?.setObservable?.onNext(value)
    }

    fun setFloat(key:String, value:Float){
        floatPreferences[key]?.setObservable?.onNext(value)
    }

    fun setSet(key:String,value:Set<String>){
        setPreferences[key]?.setObservable?.onNext(value)
    }

    /**
     * Triggers the key's delete subscription; for an unregistered key nothing happens.
     */
    fun deleteBoolean(key: String) {
        booleanPreferences[key]?.deleteObservable?.onNext(Unit)
    }

    fun deleteString(key: String) {
        stringPreferences[key]?.deleteObservable?.onNext(Unit)
    }

    fun deleteInt(key: String) {
        intPreferences[key]?.deleteObservable?.onNext(Unit)
    }

    fun deleteLong(key: String) {
        longPreferences[key]?.deleteObservable?.onNext(Unit)
    }

    fun deleteFloat(key: String) {
        floatPreferences[key]?.deleteObservable?.onNext(Unit)
    }

    fun deleteSet(key: String) {
        setPreferences[key]?.deleteObservable?.onNext(Unit)
    }

    /**
     * Returns the shared BehaviorSubject, which replays the latest (previous, current) pair to
     * each new subscriber. Null means the key was not registered as a boolean.
     */
    fun getBoolean(key: String): BehaviorSubject<Pair<Boolean, Boolean>>? {
        return booleanPreferences[key]?.getObservable
    }

    fun getString(key: String): BehaviorSubject<Pair<String, String>>? {
        return stringPreferences[key]?.getObservable
    }

    fun getInt(key: String): BehaviorSubject<Pair<Int, Int>>? {
        return intPreferences[key]?.getObservable
    }

    fun getLong(key: String): BehaviorSubject<Pair<Long, Long>>? {
        return longPreferences[key]?.getObservable
    }

    fun getFloat(key: String): BehaviorSubject<Pair<Float, Float>>? {
        return floatPreferences[key]?.getObservable
    }

    /**
     * Same as the other getters, for string sets. The pair can hold the default set itself when
     * the key is not stored.
     */
    fun getSet(key: String):BehaviorSubject<Pair<Set<String>,Set<String>>>? {
        return setPreferences[key]?.getObservable
    }
}
