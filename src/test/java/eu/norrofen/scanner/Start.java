/*
 * The one test here finds the launcher activity through the package manager rather than naming it,
 * so it follows whatever the manifest declares. It then prints the activity's state and draws its
 * window into a PNG. The recursive print helper walks the content view tree depth first and writes
 * one indented line per view.
 */
package eu.norrofen.scanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as Android does: the manifest's application, then the activity
 * that answers MAIN/LAUNCHER. Prints what the screen holds and saves target/main-screen.png.
 * Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void start() throws Exception {
    System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
    // setPackage limits resolution to this app; if no activity answers, resolveActivity gives null
    // and the next statement throws.
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher =
        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
    Class<? extends Activity> activityClass =
        Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
    // Idling runs work that setup posted to the main looper, so the printed state includes it.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    System.out.println("Launcher activity: " + activityClass.getName());

    if (activity instanceof AppCompatActivity) {
      System.out.println("Action bar: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }
    Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
    // menu is null when no options menu was created, and then the loop prints nothing.
    for (int i = 0; menu != null && i < menu.size(); i++) {
      System.out.println("Menu: " + menu.getItem(i).getTitle());
    }
    View content = activity.findViewById(android.R.id.content);
    print(content, "");

    View root = activity.getWindow().getDecorView();
    // createBitmap throws IllegalArgumentException when the decor view has zero width or height,
    // so the window must already have been laid out.
    Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(screen));
    // The path is relative to the working directory, the project root when run through Maven as
    // shown, and FileOutputStream throws if the target folder does not exist.
    try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
      // The quality of 100 has no effect here, because PNG is lossless.
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/main-screen.png");
  }

  /**
   * Each level of recursion adds two spaces of indent, so the output mirrors the tree: a
   * LinearLayout with the id row that holds a TextView prints "LinearLayout #row" and then "
   * TextView text=...".
   */
  private static void print(View view, String indent) {
    StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
    if (view.getId() != View.NO_ID) {
      // getResourceEntryName gives the bare name, such as webview_main, and throws
      // Resources.NotFoundException for an id made at runtime that has no resource entry.
      line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
    }
    // INVISIBLE and GONE are both marked as hidden, and only the view's own flag counts: a visible
    // child of a hidden parent is not marked.
    if (view.getVisibility() != View.VISIBLE) line.append(" (hidden)");
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      line.append(" text=\"").append(text.getText()).append('"');
      if (text.getHint() != null) line.append(" hint=\"").append(text.getHint()).append('"');
    }
    if (view.getContentDescription() != null) {
      line.append(" description=\"").append(view.getContentDescription()).append('"');
    }
    System.out.println(line);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
    }
  }
}
