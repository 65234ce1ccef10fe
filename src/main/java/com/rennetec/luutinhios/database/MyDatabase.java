/*
 * Saves and restores a launcher's home-screen layout as Gson JSON strings in one private
 * SharedPreferences file named "sharedpreferences". Each writer (putAllCategory, putPageApps,
 * putPageWidget) builds plain save records on a new thread and stores them with apply(). Each
 * reader parses one key back and returns null when that key holds an empty string. Pages use
 * indexed keys "page_N" and "matrix_N", with their count in "all_page". decodeApp and decodeFolder
 * rebuild live items by matching saved package and class names against a caller-supplied AppItem
 * list, removing each match from it.
 */
package com.rennetec.luutinhios.database;

import android.content.Context;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import com.rennetec.luutinhios.database.item.ItemDataApp;
import com.rennetec.luutinhios.database.item.ItemDataFolder;
import com.rennetec.luutinhios.database.item.ItemDataSave;
import com.rennetec.luutinhios.database.item.ItemLibrary;

import java.util.ArrayList;

import k8.BottomPage;

import o7.AppItem;
import o7.FolderItem;

import o8.PageItem;
import o8.PageLayout;

import p7.AnalogWidget;
import p7.BatteryWidget;
import p7.CalendarWidget;
import p7.ClockWidget;
import p7.ColorClockWidget;
import p7.ContactWidget;
import p7.CountdownWidget;
import p7.DayCounterWidget;
import p7.PhotoWidget;
import p7.SystemWidget;
import p7.WeatherWidget;

import p8.FolderLauncher;
import p8.LauncherItem;
import p8.WidgetLauncher;

public class MyDatabase {
    //clear cache =============================================================//
    public static void clearCache(Context context) {
        // Resets "all_page" to -1, the same default getAllPage returns, so a cleared store reads
        // like one that was never saved; every key gets its own editor and asynchronous apply().
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putInt("all_page", -1).apply();
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("page_widget", "").apply();
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("view_bot", "").apply();
        // Only slots 0 to 99 are blanked, the same upper bound putPageApps uses when it removes
        // stale pages.
        for (int i = 0; i < 100; i++) {
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("page_" + i, "").apply();
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("matrix_" + i, "").apply();
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------
    //lấy và trả về FolderItem từ ItemFolder
    public static FolderItem decodeFolder(ItemDataFolder dataFolder, ArrayList<AppItem> allCategory) {
        // Each saved app is resolved through decodeApp; apps with no match in allCategory are left
        // out of the folder instead of failing it.
        FolderItem folderItem = new FolderItem(dataFolder.label);
        for (ItemDataApp dataApp : dataFolder.arrApp) {
            AppItem app = decodeApp(dataApp, allCategory);
            if (app != null)
                folderItem.items.add(app);
        }
        //nếu folder này không có app nào thì không lấy
        if (folderItem.items.size() == 0)
            return null;
        else
            return folderItem;
    }

    //lấy và trả về AppItem từ ItemApp
    public static AppItem decodeApp(ItemDataApp itemDataApp, ArrayList<AppItem> allCategory) {
        // Starts from the saved fields, then copies icon, source, order, icon data, tag and extra
        // data from the first allCategory entry whose package and class name both match.
        AppItem findApp = new AppItem(itemDataApp);
        for (AppItem app : allCategory) {
            if (app.getPkg().equals(findApp.getPkg()) && app.getClassName().equals(findApp.getClassName())) {
                findApp.icon = app.icon != null ? app.icon : null;
                findApp.setSourceData(app.getSourceData());
                findApp.order = app.order;
                findApp.setIconData(app.getIconData());
                findApp.tag = app.tag;
                findApp.setExtraData(app.getExtraData());
                // Removing during the for-each is harmless only because the method returns right
                // after; since the entry is consumed, a second saved copy of the same app decodes
                // to null, and the caller's list is changed.
                allCategory.remove(app);    //remove app đó ra khỏi danh sách tìm kiếm
                return findApp;
            }
        }
        // Null when no entry matches, for example when the package is not in allCategory.
        return null;
    }

//------------------------------------------------------------------------------------------------------------------------------

    public static void putAllCategory(Context context, ArrayList<AppItem> allApp) {
        // The JSON is built off the calling thread; separate calls run on separate threads with no
        // ordering between their writes.
        new Thread(() -> {
            ArrayList<ItemLibrary> itemLibrary = new ArrayList<>();
            for (AppItem i : allApp) {
                ItemLibrary itemLibrary1 = new ItemLibrary(i);
                itemLibrary.add(itemLibrary1);
            }
            String json = new Gson().toJson(itemLibrary);
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("all_category", json).apply();
        }).start();
    }

    public static ArrayList<ItemLibrary> getAllCategory(Context context) {
        // Null when the key is missing or holds an empty string; otherwise Gson rebuilds the list
        // through a TypeToken.
        String json = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("all_category", "");
        if (json.isEmpty()) {
            return null;
        } else {
            return new Gson().fromJson(json, new TypeToken<ArrayList<ItemLibrary>>() {
            }.getType());
        }
    }

    public static void putPageApps(Context context, ArrayList<PageItem> arrPage, BottomPage bottomPage) {
        new Thread(() -> {
            if (arrPage != null) {
                // index counts only PageLayout entries, so other PageItem types take no slot; for
                // [other, layout, layout] the layouts go to page_0 and page_1.
                int index = -1;
                ItemDataSave itemSave = null;
                for (int i = 0; i < arrPage.size(); i++) {
                    if (arrPage.get(i) instanceof PageLayout) {
                        index++;
                        ArrayList<ItemDataSave> lstItem = new ArrayList<>();
                        // Each page is stored as a list of records with the item's translation x
                        // and y plus either app data or a folder or widget record.
                        for (LauncherItem launcherItem : ((PageLayout) arrPage.get(i)).getArrLauncher()) {
                            if (launcherItem.getApps() instanceof AppItem) {
                                ItemDataSave appSave = new ItemDataSave();
                                appSave.x = launcherItem.getTranX();
                                appSave.y = launcherItem.getTranY();
                                appSave.itemDataApp = makeApp((AppItem) launcherItem.getApps());
                                lstItem.add(appSave);
                            } else {
                                if (launcherItem.getApps() instanceof FolderItem) {
                                    itemSave = makeFolder((FolderLauncher) launcherItem);
                                } else if (launcherItem instanceof WidgetLauncher) {
                                    itemSave = make((WidgetLauncher) launcherItem);
                                }
                                lstItem.add(itemSave);
                            }
                        }
                        // The page's grid matrix is saved under the same index as its items so
                        // getMatrix(i) and getPage(i) describe one page.
                        String jsonMatrix = new Gson().toJson(((PageLayout) arrPage.get(i)).getMatrixApp());
                        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("matrix_" + index, jsonMatrix).apply();
                        String json = new Gson().toJson(lstItem);
                        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("page_" + index, json).apply();
                    }
                }
                // index ends at the last slot written, so adding one gives the count; three
                // layouts end at 2 and store 3, none end at -1 and store 0.
                index++;
                context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putInt("all_page", index).apply();

                //xoá hết các trang sau nó
                for (int i = index; i < 100; i++) {
                    // Cleanup starts at the new count and stops at the first empty "page_" key, so
                    // it only removes a run of consecutive old pages; the matching "matrix_" key
                    // is blanked with each.
                    String json = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("page_" + i, "");
                    if (json.isEmpty()) {
                        break;
                    } else {
                        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("page_" + i, "").apply();
                        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("matrix_" + i, "").apply();
                    }
                }
            }

            // The dock is saved independently of the pages, so either argument may be null; dock
            // items other than apps and folders are not written.
            if (bottomPage != null) {
                //dock
                ArrayList<ItemDataSave> lstItem = new ArrayList<>();
                ItemDataSave itemSave;
                for (LauncherItem launcherItem : (bottomPage).getArrLauncher()) {
                    if (launcherItem.getApps() instanceof AppItem) {
                        itemSave = new ItemDataSave();
                        itemSave.x = launcherItem.getTranX();
                        itemSave.y = launcherItem.getTranY();
                        itemSave.itemDataApp = makeApp((AppItem) launcherItem.getApps());
                        lstItem.add(itemSave);
                    } else if (launcherItem.getApps() instanceof FolderItem) {
                        lstItem.add(makeFolder((FolderLauncher) launcherItem));
                    }
                }
                String json = new Gson().toJson(lstItem);
                context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("view_bot", json).apply();

            }
        }).start();
    }

    /**
     * Checks the item against each widget class in turn and stores the item object itself in the
     * first matching field, so Gson writes its fields; an unlisted type gives a record holding
     * only x and y.
     */
    private static ItemDataSave make(WidgetLauncher widgetLauncher) {
        ItemDataSave item = new ItemDataSave();
        item.x = widgetLauncher.getTranX();
        item.y = widgetLauncher.getTranY();
        if (widgetLauncher.getApps() instanceof BatteryWidget) {
            item.itemWidgetBattery = (BatteryWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof CalendarWidget) {
            item.itemWidgetCalendar = (CalendarWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof ClockWidget) {
            item.itemWidgetClock = (ClockWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof ColorClockWidget) {
            item.itemWidgetColorClock = (ColorClockWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof PhotoWidget) {
            item.itemWidgetPhoto = (PhotoWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof SystemWidget) {
            item.itemWidgetSystem = (SystemWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof ContactWidget) {
            item.itemWidgetContact = (ContactWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof WeatherWidget) {
            item.itemWidgetWeather = (WeatherWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof CountdownWidget) {
            item.itemWidgetCountdown = (CountdownWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof DayCounterWidget) {
            item.itemWidgetDayCounter = (DayCounterWidget) widgetLauncher.getApps();
        } else if (widgetLauncher.getApps() instanceof AnalogWidget) {
            item.itemWidgetAnalog = (AnalogWidget) widgetLauncher.getApps();
        }
        return item;
    }

    /**
     * Copies the package and class name that decodeApp later matches on, plus label, icon path and
     * icon-change data.
     */
    private static ItemDataApp makeApp(AppItem appItem) {
        ItemDataApp itemDataApp = new ItemDataApp();
        itemDataApp.label = appItem.getLabel();
        itemDataApp.pkg = appItem.getPkg();
        itemDataApp.pathIcon = appItem.getPathIcon();
        itemDataApp.className = appItem.getClassName();
        itemDataApp.appIconChange = appItem.getAppIconChange();
        return itemDataApp;
    }


    /**
     * Stores the position, then a folder record when the item is a FolderItem, otherwise treats it
     * as an AppItem; any other type would throw ClassCastException on the cast below.
     */
    private static ItemDataSave makeFolder(FolderLauncher folderLauncher) {
        ItemDataSave item = new ItemDataSave();
        item.x = folderLauncher.getTranX();
        item.y = folderLauncher.getTranY();

        if (folderLauncher.getApps() instanceof FolderItem) {
            FolderItem folder = (FolderItem) folderLauncher.getApps();
            ItemDataFolder itemDataFolder = new ItemDataFolder();

            itemDataFolder.label = folder.label;

            ArrayList<ItemDataApp> itemArrayList = new ArrayList<>();
            // Each folder app is flattened with makeApp, keeping the folder's order; decodeFolder
            // reads this list back.
            for (AppItem i : (ArrayList<AppItem>) folder.items) {
                itemArrayList.add(makeApp(i));
            }
            itemDataFolder.arrApp = itemArrayList;
            item.itemDataFolder = itemDataFolder;
        } else {
            item.itemDataApp = makeApp((AppItem) folderLauncher.getApps());
        }
        return item;
    }


    /**
     * Replaces the whole "page_widget" value with the records for the given list; an empty list
     * stores "[]", which getArrWidget reads back as an empty list rather than null.
     */
    public static void putPageWidget(Context context, ArrayList<WidgetLauncher> lstWidget) {
        new Thread(() -> {
            ArrayList<ItemDataSave> listSave = new ArrayList<>();
            for (WidgetLauncher widgetLauncher : lstWidget) {
                ItemDataSave item = make(widgetLauncher);
                listSave.add(item);
            }
            String json = new Gson().toJson(listSave);
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("page_widget", json).apply();
        }).start();

    }

    /**
     * Null only when nothing is stored or clearCache blanked the key.
     */
    public static ArrayList<ItemDataSave> getArrWidget(Context context) {
        String json = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("page_widget", "");
        if (json.isEmpty()) {
            return null;
        } else {
            return new Gson().fromJson(json, new TypeToken<ArrayList<ItemDataSave>>() {
            }.getType());
        }
    }

    public static int getAllPage(Context context) {
        // -1 means never saved or cleared, while 0 means a save ran with no PageLayout entries;
        // callers should tell the two apart.
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("all_page", -1);
    }

    /**
     * Rebuilds the two-dimensional int grid saved from PageLayout.getMatrixApp for page index, or
     * null for an empty slot.
     */
    public static int[][] getMatrix(Context context, int index) {
        String json = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("matrix_" + index, "");
        if (json.isEmpty()) {
            return null;
        } else {
            return new Gson().fromJson(json, new TypeToken<int[][]>() {
            }.getType());
        }
    }

    /**
     * Index i follows the PageLayout count used by putPageApps, not positions in the original page
     * list.
     */
    public static ArrayList<ItemDataSave> getPage(Context context, int i) {
        String json = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("page_" + i, "");
        if (json.isEmpty()) {
            return null;
        } else {
            return new Gson().fromJson(json, new TypeToken<ArrayList<ItemDataSave>>() {
            }.getType());
        }
    }

    /**
     * Returns the dock records saved by putPageApps, or null when no dock has been saved or it was
     * cleared.
     */
    public static ArrayList<ItemDataSave> getBot(Context context) {
        String json = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("view_bot", "");
        if (json.isEmpty()) {
            return null;
        } else {
            return new Gson().fromJson(json, new TypeToken<ArrayList<ItemDataSave>>() {
            }.getType());
        }
    }
}
