package example;

import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinitionData;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, run with: mvn -q test -Dtest=Example -Dpdf=PATH [-Dpage=N]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
  /** As Expo's autolinking does: creates the module that expo-module.config.json names, over the app. */
  public static ModuleDefinitionData expoModule() throws Exception {
    String config = new String(Files.readAllBytes(Paths.get("expo-module.config.json")));
    String name = new JSONObject(config).getJSONObject("android").getJSONArray("modules").getString(0);
    Module module = (Module) Class.forName(name).getDeclaredConstructor().newInstance();
    module.setAppContext(new AppContext(RuntimeEnvironment.getApplication()));
    return module.definition();
  }

  @Test
  public void run() throws Exception {
    String pdf = System.getProperty("pdf");
    double page = Double.parseDouble(System.getProperty("page", "0"));

    ModuleDefinitionData tiles = expoModule();
    Map<?, ?> info = (Map<?, ?>) tiles.call("getPageInfo", pdf, page);
    System.out.println("getPageInfo: " + info);
    double height = 600.0 * (Integer) info.get("height") / (Integer) info.get("width");
    System.out.println("renderTile: " + tiles.call("renderTile", Map.of("uri", pdf, "page", page,
        "x", 0.0, "y", 0.0, "width", 1.0, "height", 1.0, "pixelWidth", 600.0, "pixelHeight", height)));
    System.out.println("clearCache: " + tiles.call("clearCache"));
    tiles.destroy();
  }
}
