/*
 * Runs the library's calls once, outside an app, on the PDF named by the pdf system property, and
 * prints each result. It also holds the helpers that PdfTest reuses. expoModule builds the tile
 * module from the config file, promise reports how a promise settles, and drawPdfView mounts a
 * PdfView through the package's manager and draws it at 600x800. run calls getPageInfo, renderTile
 * and clearCache on the tile module, then getPageCount and getPageSizes on the React module, and
 * saves the drawn view as a PNG.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.fensavia.pdf.NativePdfUtilSpec;
import com.fensavia.pdf.PdfPackage;
import com.fensavia.pdf.PdfView;
import com.fensavia.pdf.PdfViewManager;
import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinitionBuilder;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BiConsumer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's part, run as README.md's example says. */
@RunWith(RobolectricTestRunner.class)
public class Example {
  /** As Expo's autolinking does: creates the module that expo-module.config.json names, over the app. */
  public static ModuleDefinitionBuilder expoModule() throws Exception {
    // The path is relative, so the run must start in the directory holding
    // expo-module.config.json. Only the first android module name is used.
    String config = new String(Files.readAllBytes(Paths.get("expo-module.config.json")));
    String name = new JSONObject(config).getJSONObject("android").getJSONArray("modules").getString(0);
    // The class needs a no-argument constructor. appContext is lateinit in Module, so it is set
    // before definition() is built or any function runs.
    Module module = (Module) Class.forName(name).getDeclaredConstructor().newInstance();
    module.setAppContext(new AppContext(RuntimeEnvironment.getApplication()));
    return module.definition();
  }

  /** The host's promise: hands on the name of the method that settles it and its arguments. */
  public static Promise promise(BiConsumer<String, Object[]> onSettle) {
    // Every Promise method, resolve or any reject overload, reaches the same handler with its name
    // and raw arguments. Returning null suits Promise's void methods.
    return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
        (proxy, method, args) -> {
          onSettle.accept(method.getName(), args);
          return null;
        });
  }

  /** As React Native does: a PdfView from the package's view manager, given props and a command. */
  public static Bitmap drawPdfView(String applyAnnotation, Object... props) {
    ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
    BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
    PdfViewManager manager = (PdfViewManager) new PdfPackage().createViewManagers(context).get(0);
    PdfView view = manager.createView(1, new ThemedReactContext(context, context), null, null, null);
    // Props alternate key and value, as in "source", pdf, "page", 0.0. Numbers are Doubles, as
    // JavaScript sends them.
    manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
    if (applyAnnotation != null) {
      // The command runs after the props, so its annotation replaces any annotation a prop set.
      manager.receiveCommand(view, "imperativeApplyAnnotation", JavaOnlyArray.of(applyAnnotation));
    }
    // Layout must come before draw. Before layout, getWidth and getHeight are 0, so onDraw's
    // createBitmap would throw and nothing would be drawn.
    view.layout(0, 0, 600, 800);
    Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
    // draw calls onDraw synchronously; a failure inside it leaves the bitmap transparent, which
    // tests read as pixel value 0.
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  @Test
  public void run() throws Exception {
    String pdf = System.getProperty("pdf");
    // Page is a Double, as JavaScript passes it to both modules, and defaults to 0.
    double page = Double.parseDouble(System.getProperty("page", "0"));

    ModuleDefinitionBuilder tiles = expoModule();
    Map<?, ?> info = (Map<?, ?>) tiles.call("getPageInfo", pdf, page);
    System.out.println("getPageInfo: " + info);
    // This keeps the page's aspect at 600 px wide: the 200x100 test page gives a height of 600 *
    // 100 / 200 = 300.0.
    double height = 600.0 * (Integer) info.get("height") / (Integer) info.get("width");
    System.out.println("renderTile: " + tiles.call("renderTile", Map.of("uri", pdf, "page", page,
        "x", 0.0, "y", 0.0, "width", 1.0, "height", 1.0, "pixelWidth", 600.0, "pixelHeight", height)));
    System.out.println("clearCache: " + tiles.call("clearCache"));
    // This runs the module's OnDestroy body, if it set one.
    tiles.destroy();

    BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
    for (NativeModule module : new PdfPackage().createNativeModules(context)) {
      // Both calls settle synchronously here, printing lines such as resolve: [2].
      if (module.getName().equals("NativePdfUtil")) {
        BiConsumer<String, Object[]> print = (method, args) -> System.out.println(method + ": " + Arrays.toString(args));
        ((NativePdfUtilSpec) module).getPageCount(pdf, promise(print));
        ((NativePdfUtilSpec) module).getPageSizes(pdf, promise(print));
      }
    }

    // Unset properties arrive as null prop values; a null resizeMode draws as contain.
    Bitmap view = drawPdfView(System.getProperty("applyAnnotation"), "source", pdf, "page", page,
        "resizeMode", System.getProperty("resizeMode"), "annotation", System.getProperty("annotation"));
    // The target directory must already exist, since FileOutputStream doesn't create it.
    try (FileOutputStream out = new FileOutputStream("target/pdfview.png")) {
      view.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("PdfView: target/pdfview.png");
  }
}
