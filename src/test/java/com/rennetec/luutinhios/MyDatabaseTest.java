/*
 * Checks how MyDatabase saves and loads the launcher home screen under Robolectric: pages of apps,
 * folders and widgets with their grid matrices, the dock, the separate widget list and the
 * categories. It also checks how saved entries decode back into AppItem and FolderItem against the
 * list of installed apps. Writes go through putPageApps, putPageWidget and putAllCategory, and
 * before asserting, each test waits on a read that can only succeed once its write has landed. The
 * data lives in the "sharedpreferences" preferences file, with one JSON string per page under keys
 * such as page_0.
 */
package com.rennetec.luutinhios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;


import com.rennetec.luutinhios.database.MyDatabase;
import com.rennetec.luutinhios.database.item.ItemDataApp;
import com.rennetec.luutinhios.database.item.ItemDataFolder;
import com.rennetec.luutinhios.database.item.ItemDataSave;
import com.rennetec.luutinhios.database.item.ItemLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import k8.BottomPage;
import o7.AppItem;
import o7.FolderItem;
import o8.PageItem;
import o8.PageLayout;
import p7.ClockWidget;
import p7.WeatherWidget;
import p8.FolderLauncher;
import p8.LauncherItem;
import p8.WidgetLauncher;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills every field of the saved-app record from pkg and label, so a round trip that drops any
     * field shows up in the asserts; appIconChange is set to a non-zero value for the same reason.
     */
    private static AppItem app(String pkg, String label) {
        ItemDataApp data = new ItemDataApp();
        data.pkg = pkg;
        data.className = pkg + ".Main";
        data.label = label;
        data.pathIcon = "/icons/" + label + ".png";
        data.appIconChange = 3;
        return new AppItem(data);
    }

    private static FolderItem folder(String label, AppItem... apps) {
        FolderItem folder = new FolderItem(label);
        folder.items.addAll(Arrays.asList(apps));
        return folder;
    }

    /**
     * The items arrive as varargs but are wrapped in a mutable ArrayList for PageLayout.
     */
    private static PageLayout page(int[][] matrix, LauncherItem... items) {
        return new PageLayout(new ArrayList<>(Arrays.asList(items)), matrix);
    }

    /** Saves the pages with a dock marked by their number; the dock is written last. */
    private void savePages(PageItem... pages) throws InterruptedException {
        // The mark depends on the page count, so after saving four pages and then two, waiting for
        // "dock2" cannot be satisfied by the dock left over from the "dock4" save.
        String mark = "dock" + pages.length;
        MyDatabase.putPageApps(context, new ArrayList<>(Arrays.asList(pages)), new BottomPage(new ArrayList<>(Arrays.asList(new LauncherItem(app("a.dock", mark), 0, 0)))));
        Wait.until(() -> MyDatabase.getBot(context) != null && mark.equals(MyDatabase.getBot(context).get(0).itemDataApp.label));
    }

    @Test
    public void savesTheHomeScreenAndReadsItBack() throws Exception {
        // Two rows of three cells, expected back unchanged from page 0.
        int[][] matrix = {{1, 1, 0}, {2, 0, 3}};
        PageLayout first = page(matrix, new LauncherItem(app("a.mail", "Mail"), 10, 20),
                new FolderLauncher(folder("Tools", app("a.calc", "Calc"), app("a.notes", "Notes")), 30, 40),
                new WidgetLauncher(new ClockWidget(), 50, 60));
        PageLayout second = page(new int[][]{{0}}, new LauncherItem(app("a.maps", "Maps"), 1, 2));
        BottomPage dock = new BottomPage(new ArrayList<>(Arrays.asList(new LauncherItem(app("a.phone", "Phone"), 5, 0),
                new FolderLauncher(folder("Chat", app("a.sms", "Sms")), 6, 0), new WidgetLauncher(new ClockWidget(), 7, 0))));
        // Pages that are not PageLayouts leave no gap in the numbering.
        MyDatabase.putPageApps(context, new ArrayList<>(Arrays.asList(new PageItem(), first, second)), dock);
        MyDatabase.putPageWidget(context, new ArrayList<>(Arrays.asList(new WidgetLauncher(new WeatherWidget(), 8, 9))));
        // Both the dock and the widget list must be readable before the page asserts run.
        Wait.until(() -> MyDatabase.getBot(context) != null && MyDatabase.getArrWidget(context) != null);

        // Three pages were passed, but the plain PageItem is not stored, so the count is two, with
        // first as page 0 and second as page 1.
        assertEquals(2, MyDatabase.getAllPage(context));
        assertArrayEquals(matrix, MyDatabase.getMatrix(context, 0));
        ArrayList<ItemDataSave> saved = MyDatabase.getPage(context, 0);
        assertEquals(3, saved.size());
        // Positions come back as floats from the ints given to LauncherItem.
        assertEquals(10f, saved.get(0).x, 0f);
        assertEquals(20f, saved.get(0).y, 0f);
        assertEquals("Mail", saved.get(0).itemDataApp.label);
        assertEquals("a.mail.Main", saved.get(0).itemDataApp.className);
        assertEquals("/icons/Mail.png", saved.get(0).itemDataApp.pathIcon);
        assertEquals(3, saved.get(0).itemDataApp.appIconChange);
        ItemDataFolder tools = saved.get(1).itemDataFolder;
        assertEquals("Tools", tools.label);
        assertEquals("a.notes", tools.arrApp.get(1).pkg);
        assertEquals(30f, saved.get(1).x, 0f);
        // A clock widget on a page keeps its type: only the clock field of its saved entry is set.
        assertTrue(saved.get(2).itemWidgetClock != null && saved.get(2).itemWidgetWeather == null);
        assertEquals(50f, saved.get(2).x, 0f);
        assertEquals("a.maps", MyDatabase.getPage(context, 1).get(0).itemDataApp.pkg);

        // The dock keeps its apps and folders only.
        ArrayList<ItemDataSave> bot = MyDatabase.getBot(context);
        // The dock held an app, a folder and a clock widget; the widget is dropped, leaving two
        // entries in their original order.
        assertEquals(2, bot.size());
        assertEquals("a.phone", bot.get(0).itemDataApp.pkg);
        assertEquals("Sms", bot.get(1).itemDataFolder.arrApp.get(0).label);
        assertEquals(6f, bot.get(1).x, 0f);

        ArrayList<ItemDataSave> widgets = MyDatabase.getArrWidget(context);
        assertTrue(widgets.get(0).itemWidgetWeather != null);
        // The weather widget saved through putPageWidget is kept apart from the pages and keeps
        // its position.
        assertEquals(9f, widgets.get(0).y, 0f);

        // Reads the raw stored JSON to check the names it uses, so renaming any of these fields
        // changes what is written for every page.
        String json = context.getSharedPreferences("sharedpreferences", 0).getString("page_0", "");
        for (String key : new String[]{"\"ItemDataApp\"", "\"ItemDataFolder\"", "\"arrApp\"", "\"itemWidgetClock\"", "\"appIconChange\""}) {
            assertTrue(key, json.contains(key));
        }
    }

    @Test
    public void fewerPagesClearTheRestAndClearCacheEmptiesAll() throws Exception {
        // Four entries, the first of them not a layout, save three pages with matrices {{1}},
        // {{2}} and {{3}} as pages 0 to 2.
        savePages(new PageItem(), page(new int[][]{{1}}), page(new int[][]{{2}}), page(new int[][]{{3}}));
        // A later save with one layout page must overwrite page 0 and remove pages 1 and 2 instead
        // of leaving them behind.
        savePages(new PageItem(), page(new int[][]{{4}}));
        assertArrayEquals(new int[][]{{4}}, MyDatabase.getMatrix(context, 0));
        assertNull(MyDatabase.getPage(context, 1));
        assertNull(MyDatabase.getMatrix(context, 2));

        MyDatabase.clearCache(context);
        // After clearCache the page count reads -1 and each getter returns null.
        assertEquals(-1, MyDatabase.getAllPage(context));
        assertNull(MyDatabase.getPage(context, 0));
        assertNull(MyDatabase.getMatrix(context, 0));
        assertNull(MyDatabase.getBot(context));
        assertNull(MyDatabase.getArrWidget(context));
    }

    @Test
    public void decodesSavedAppsAndFoldersAgainstTheInstalledApps() {
        // The installed app carries the runtime fields that a saved record lacks: icon, order, tag
        // and the three data strings.
        AppItem installed = app("a.mail", "Mail");
        installed.icon = new ColorDrawable(0xff00ff00);
        installed.order = 7;
        installed.tag = "t";
        installed.setSourceData("src");
        installed.setIconData("icon");
        installed.setExtraData("extra");
        ArrayList<AppItem> all = new ArrayList<>(Arrays.asList(app("a.calc", "Calc"), installed));
        ItemDataApp saved = new ItemDataApp();
        saved.pkg = "a.mail";
        saved.className = "a.mail.Main";
        saved.label = "My mail";

        // Matched to the installed mail app by package and class; the label comes from the saved
        // record, while the other fields, down to the same icon object, come from the installed
        // app.
        AppItem decoded = MyDatabase.decodeApp(saved, all);
        assertEquals("My mail", decoded.getLabel());
        assertSame(installed.icon, decoded.icon);
        assertEquals(7, decoded.order);
        assertEquals("t", decoded.tag);
        assertEquals("src", decoded.getSourceData());
        assertEquals("icon", decoded.getIconData());
        assertEquals("extra", decoded.getExtraData());
        // An app saved twice is found once.
        assertNull(MyDatabase.decodeApp(saved, all));

        ItemDataFolder folder = new ItemDataFolder();
        folder.label = "Tools";
        ItemDataApp calc = new ItemDataApp();
        calc.pkg = "a.calc";
        calc.className = "a.calc.Main";
        folder.arrApp = new ArrayList<>(Arrays.asList(saved, calc));
        // The mail app was already taken by the decode above, so only calc is placed in the
        // folder.
        FolderItem decodedFolder = MyDatabase.decodeFolder(folder, all);
        assertEquals("Tools", decodedFolder.label);
        assertEquals(1, decodedFolder.items.size());
        assertEquals("a.calc", decodedFolder.items.get(0).getPkg());
        // Decoding the same folder again finds both apps already taken, and the folder is then
        // expected to decode to null.
        assertNull(MyDatabase.decodeFolder(folder, all));
    }

    @Test
    public void savesAndReadsTheCategories() throws Exception {
        // With nothing saved yet, the read gives null rather than an empty list.
        assertNull(MyDatabase.getAllCategory(context));
        AppItem mail = app("a.mail", "Mail");
        mail.category = 4;
        MyDatabase.putAllCategory(context, new ArrayList<>(Arrays.asList(mail, app("a.game", "Game"))));
        Wait.until(() -> MyDatabase.getAllCategory(context) != null);
        ArrayList<ItemLibrary> categories = MyDatabase.getAllCategory(context);
        assertEquals(2, categories.size());
        assertEquals("a.mail", categories.get(0).pkg);
        assertEquals("a.mail.Main", categories.get(0).className);
        assertEquals(4, categories.get(0).category);
        // Only package, class and category are kept, and an app whose category was never set is
        // stored with 0.
        assertEquals(0, categories.get(1).category);
    }
}
