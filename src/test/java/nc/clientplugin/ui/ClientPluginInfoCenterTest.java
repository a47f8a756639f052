/*
 * Checks that plugin definitions come from the pack cached in the client code directory and keep
 * its version, until a plugin is added on the server; after that the reloaded map and the cached
 * pack both hold one more entry.
 */
package nc.clientplugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import nc.testsupport.TestClient;
import standin.server.StandInData;

public class ClientPluginInfoCenterTest {

	@Test
	public void pluginDefinitionsComeFromTheCodeCacheUntilTheServersVersionChanges() throws Exception {
		StandInData data = TestClient.start().getData();
		TestClient.login("demo", "demo");
		File file = new File(System.getProperty("client.code.dir"), "clientPluginPack.data");
		try {
			assertTrue(file.exists());
			String version = ClientPluginToolkit.loadClientPluginPackFromClientCache().getVersion();
			ClientPluginInfoCenter center = ClientPluginInfoCenter.getInstance();
			// Null drops the in-memory map, so the next getPluginInfos call loads it again.
			center.setPluginsMap(null);
			assertEquals(2, center.getPluginInfos("workbenchListener").size());
			assertEquals(version, ClientPluginToolkit.loadClientPluginPackFromClientCache().getVersion());

			// Counts the bulletin board plugins for the "user" argument before one is added.
			int boards = center.getPluginInfos("bulletinBoard", "user").size();
			data.add("plugin", "bulletinBoard", "", "board", "", "nc.ui.demo.Board");
			center.setPluginsMap(null);
			assertEquals(boards + 1, center.getPluginInfos("bulletinBoard", "user").size());
			assertEquals(boards + 1, ClientPluginToolkit.loadClientPluginPackFromClientCache().getPluginInfoMap()
					.get("bulletinBoard").size());
		} finally {
			// Removes the added plugin row and resets the map so that later tests see the original
			// set.
			data.remove("plugin", 4, "nc.ui.demo.Board");
			ClientPluginInfoCenter.getInstance().setPluginsMap(null);
			TestClient.logout();
		}
	}
}
