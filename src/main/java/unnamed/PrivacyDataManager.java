/*
 * Wraps one greenDAO session over a SQLCipher-encrypted database and exposes reads and writes on
 * safe boxes, file records, bookmarks, locked and hidden apps, intruder shots, pay orders, IMEI
 * registrations and notes. Many queries are scoped by three static fields: the current account,
 * the account list and the mock-space flag. getInstance builds the object lazily; the constructor
 * opens the database and then calls setMockSpace, which fills the account list that the scoped
 * queries read. Some methods, such as hasFolderName, getLockApp, clearIntruderShoots and the bulk
 * file loaders, ignore that scope and touch every row.
 */
package unnamed;

import android.app.AndroidAppHelper;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.FileUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.BookmarkDao;
import com.zalvatra.anzenbokusu.db.entity.DaoMaster;
import com.zalvatra.anzenbokusu.db.entity.DaoSession;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.FileInfoDao;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.HideAppDao;
import com.zalvatra.anzenbokusu.db.entity.Imei;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.IntruderShootDao;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.db.entity.LockAppDao;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.NoteDao;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.db.entity.PayOrderDao;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.db.entity.SafeBoxDao;
import com.zalvatra.anzenbokusu.utils.AppInfoUtils;
import com.zalvatra.anzenbokusu.utils.DatabaseContextWrapper;
import com.zalvatra.anzenbokusu.utils.KeyProvider;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.query.QueryBuilder;

public class PrivacyDataManager {

    /**
     * Volatile so the unlocked read in getInstance sees a fully constructed instance published by
     * another thread; it stays null until the first getInstance call.
     */
    private volatile static PrivacyDataManager sInstance = null;

    /**
     * Set once in the constructor; every DAO below is reached through this one session.
     */
    private DaoSession daoSession;

    /**
     * Read from preferences when the class loads, then overwritten by refreshAccountList with
     * MiscUtils.getSavedCredential(); it is the single value matched when the account list holds
     * zero or one entry.
     */
    private static String account = SafePrefs.getSafeString("account_name","");
    /**
     * Selects which space the scoped queries see by matching the IsMockSpace column; persisted
     * under "mock_space" by setMockSpace and reloaded from there when the class loads.
     */
    private static boolean mockSpace = SafePrefs.getSafeBoolean("mock_space", false);
    /**
     * Static list rebuilt in place by refreshAccountList; with two or more entries the scoped
     * queries switch from eq(account) to an IN over the whole list. Example: no account name saved
     * but both a gesture and a number password set gives two entries, so rows saved under either
     * value match.
     */
    private static List<String> accountList = new ArrayList<>();

    private final String dbKey = "YOUR_DB_KEY";

    private PrivacyDataManager(Context context) {
        // SQLCipher's native libraries must be loaded before the encrypted database is opened
        // below.
        SQLiteDatabase.loadLibs(context);
        // The helper opens "db_privacy_safe" through a DatabaseContextWrapper built with
        // StoragePaths.getDbPath(); the key from KeyProvider.getKey() is supplied when the
        // writable database is opened on the next line.
        PrivacyDbHelper dbHelper = new PrivacyDbHelper(new DatabaseContextWrapper(context, StoragePaths.getDbPath()), "db_privacy_safe", null);
        // 获取加密的可写数据库并创建数据库对象
        DaoMaster daoMaster = new DaoMaster(dbHelper.getEncryptedWritableDb(KeyProvider.getKey()));
        // 获取Dao对象管理者
        daoSession = daoMaster.newSession();
        // Turns off greenDAO's logging of SQL text and bound values, so query parameters such as
        // account values are not written to the log.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
        // Re-saves the loaded flag and builds the account list, so scoped queries work right after
        // getInstance without a separate setMockSpace call.
        setMockSpace(mockSpace);
    }

    /**
     * Switches space for every later scoped query: stores the flag, persists it, and rebuilds the
     * account list and account from preferences. Within this class only this method and
     * getSafeBoxesForSpace (when the list is empty) rebuild the list, so a changed credential is
     * not seen until one of them runs.
     */
    public static void setMockSpace(boolean isMockSpace) {
        mockSpace = isMockSpace;
        SafePrefs.putSafeBoolean("mock_space", mockSpace);
        refreshAccountList();
    }

    public static boolean isMockSpace() {
        return mockSpace;
    }

    /**
     * 提前初始化单例
     */
    public static void init() {
        // Only forces construction, so the database is opened and the account list built before
        // the first query.
        getInstance();
    }

    /**
     * DoubleCheckLoc 单例
     *
     * @return PrivacyDataManager
     */
    public static PrivacyDataManager getInstance() {
        // The first, unlocked check skips the monitor once the instance exists; the second, inside
        // the lock, stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (PrivacyDataManager.class) {
                if (sInstance == null) {
                    // Falls back to AndroidAppHelper.currentApplication() when App.getAppContext()
                    // returns null.
                    sInstance = new PrivacyDataManager(App.getAppContext() == null
                            ? AndroidAppHelper.currentApplication().getApplicationContext() : App.getAppContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存默认的保险箱
     */
    public void saveDefaultSafeBoxes() {
        // Inserts only the default folders that are missing, in one transaction; once all exist,
        // createDefaultSafeBoxes returns an empty list and nothing is written.
        List<SafeBox> safeBoxList = createDefaultSafeBoxes();
        daoSession.getSafeBoxDao().saveInTx(safeBoxList);
    }

    /**
     * Builds, but does not save, boxes for the recycle bin and three resource-named folders, each
     * tagged with the saved credential and the current space. Presence is tested with
     * hasFolderName, which searches every account and space, so a folder of that name existing
     * anywhere suppresses its default here. Sort indexes are fixed: -1 for "recycler_bin", then 0,
     * 1 and 2 for the other three.
     */
    @NonNull
    private List<SafeBox> createDefaultSafeBoxes() {
        List<SafeBox> safeBoxList = new ArrayList<>();
        // This local shadows the static field, so the defaults take MiscUtils.getSavedCredential()
        // directly.
        String account = MiscUtils.getSavedCredential();
        if (!hasFolderName("recycler_bin")) {
            SafeBox safeBox1 = new SafeBox();
            safeBox1.setAccount(account);
            safeBox1.setMockSpace(mockSpace);
            safeBox1.setFolderName("recycler_bin");
            // -1 puts the recycle bin ahead of user folders in ascending sort order; the
            // folder-listing queries also exclude it by name.
            safeBox1.setSortIndex(-1);
            safeBoxList.add(safeBox1);
        }

        if (!hasFolderName(App.getAppContext().getString(R.string.uj))) {
            SafeBox safeBox1 = new SafeBox();
            safeBox1.setAccount(account);
            safeBox1.setMockSpace(mockSpace);
            safeBox1.setFolderName(App.getAppContext().getString(R.string.uj));
            safeBox1.setSortIndex(0);
            safeBoxList.add(safeBox1);
        }
        if (!hasFolderName(App.getAppContext().getString(R.string.uk))) {
            SafeBox safeBox2 = new SafeBox();
            safeBox2.setAccount(account);
            safeBox2.setMockSpace(mockSpace);
            safeBox2.setFolderName(App.getAppContext().getString(R.string.uk));
            safeBox2.setSortIndex(1);
            safeBoxList.add(safeBox2);
        }
        if (!hasFolderName(App.getAppContext().getString(R.string.uh))) {
            SafeBox safeBox3 = new SafeBox();
            safeBox3.setAccount(account);
            safeBox3.setMockSpace(mockSpace);
            safeBox3.setFolderName(App.getAppContext().getString(R.string.uh));
            safeBox3.setSortIndex(2);
            safeBoxList.add(safeBox3);
        }

        return safeBoxList;
    }

    /**
     * 保存默认浏览器书签
     */
    public void saveDefaultBookmarks() {
        List<Bookmark> bookmarkList = createDefaultBookmarks();
        // Skips the DAO when nothing is new, which is what happens on every call after the first.
        if (bookmarkList.size() > 0) {
            daoSession.getBookmarkDao().saveInTx(bookmarkList);
        }
    }

    /**
     * Works once: after the first call sets "init_bookmark", later calls return an empty list even
     * if the defaults were deleted since. Each of four preset bookmarks is added only if no
     * bookmark of that name exists, and its icon is a mipmap resource decoded and compressed to
     * WEBP bytes.
     */
    @NonNull
    private List<Bookmark> createDefaultBookmarks() {
        List<Bookmark> bookmarks = new ArrayList<>();

        if (SafePrefs.getSafeBoolean("init_bookmark", false)) {
            return bookmarks;
        }


        if (!bookmarkNameExists("Google")) {
            Bookmark bookmark1 = new Bookmark();
            bookmark1.setName("Google");
            bookmark1.setUrl("https://www.google.com.hk/?gws_rd=ssl");
            bookmark1.setIcon(ConvertUtils.bitmap2Bytes(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.ar), Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark1);
        }

        if (!bookmarkNameExists("Unsplash")) {
            Bookmark bookmark2 = new Bookmark();
            bookmark2.setName("Unsplash");
            bookmark2.setUrl("https://unsplash.com/");
            bookmark2.setIcon(ConvertUtils.bitmap2Bytes(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.au), Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark2);
        }

        if (!bookmarkNameExists("Yandex")) {
            Bookmark bookmark3 = new Bookmark();
            bookmark3.setName("Yandex");
            bookmark3.setUrl("https://yandex.com/images/");
            bookmark3.setIcon(ConvertUtils.bitmap2Bytes(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.as), Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark3);
        }

        if (!bookmarkNameExists("YouTube")) {
            Bookmark bookmark4 = new Bookmark();
            bookmark4.setName("YouTube");
            bookmark4.setUrl("https://www.youtube.com/");
            bookmark4.setIcon(ConvertUtils.bitmap2Bytes(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.av), Bitmap.CompressFormat.WEBP));
            bookmarks.add(bookmark4);
        }
        // The flag is set even when all four names already existed, so the check at the top
        // short-circuits every later call.
        SafePrefs.putSafeBoolean("init_bookmark", true);
        return bookmarks;
    }

    /**
     * 检查是否存在该名称的书签
     * @param bookmarkName 书签名
     * @return 存在返回true，否则返回false
     */
    public boolean bookmarkNameExists(String bookmarkName) {
        // Exact name match across all bookmarks, with no account or space filter; the whole match
        // list is loaded just to test for one row.
        List<Bookmark> bookmarks = daoSession.getBookmarkDao().queryBuilder().where(BookmarkDao.Properties.Name.eq(bookmarkName)).list();

        return bookmarks.size() >= 1;
    }

    /**
     * 检查是否存在该URL的书签
     * @param bookmarkUrl 书签URL
     * @return 存在返回true，否则返回false
     */
    public boolean bookmarkUrlExists(String bookmarkUrl) {
        List<Bookmark> bookmarks = daoSession.getBookmarkDao().queryBuilder().where(BookmarkDao.Properties.Url.eq(bookmarkUrl)).list();

        return bookmarks.size() >= 1;
    }

    /**
     * 获取所有书签
     * @return 书签列表数据
     */
    public List<Bookmark> getAllBookmarks() {
        return daoSession.getBookmarkDao().loadAll();
    }

    /**
     * 保存书签
     */
    public void saveBookmark(Bookmark bookmark) {
        // An empty or null URL, or a URL already stored, makes this a silent no-op; the caller
        // gets no signal which case happened.
        if (!TextUtils.isEmpty(bookmark.getUrl()) && !bookmarkUrlExists(bookmark.getUrl())) {
            daoSession.getBookmarkDao().save(bookmark);
        }
    }

    /**
     * 删除一个书签
     * @param bookmark 书签
     */
    public void deleteBookmark(Bookmark bookmark) {
        daoSession.getBookmarkDao().delete(bookmark);
    }

    public static List<String> getAccountList() {
        return accountList;
    }

    /**
     * A saved account name wins and is the only entry; otherwise the gesture and number passwords
     * are added, each only if set, giving zero, one or two entries. Example: name empty, gesture
     * set, number empty gives one entry, so queries keep using eq(account) with the value reloaded
     * on the last line.
     */
    private static void refreshAccountList() {
        String account1 = SafePrefs.getSafeString("account_name","");
        // Cleared in place so the list object returned by getAccountList stays the same reference.
        accountList.clear();
        if (!TextUtils.isEmpty(account1)) {
            accountList.add(account1);
        } else {
            String gesturePassword = SafePrefs.getSafeString("gesture_password","");
            String numberPassword = SafePrefs.getSafeString("number_password","");

            if (!TextUtils.isEmpty(gesturePassword)) {
                accountList.add(gesturePassword);
            }

            if (!TextUtils.isEmpty(numberPassword)) {
                accountList.add(numberPassword);
            }
        }
        // account comes from MiscUtils.getSavedCredential(), not from the list, so with one entry
        // the scoped value is whatever that call returns.
        account = MiscUtils.getSavedCredential();
    }

    /**
     * 获取所有保险箱
     */
    public List<SafeBox> getSafeBoxes() {

        // Scoped by account only: boxes of both spaces and the recycle bin are included, ordered
        // by sort index so the recycle bin's -1 comes first.
        return daoSession.getSafeBoxDao().queryBuilder()
                .where( getAccountList().size() <= 1
                        ? SafeBoxDao.Properties.Account.eq(account)
                        : SafeBoxDao.Properties.Account.in(getAccountList()))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();
    }

    /**
     * 获取当前空间的保险箱，排除回收站
     */
    public List<SafeBox> getSafeBoxesForSpace() {

        Logger.i( "mAccount: " + account + ", mIsMockSpace: " + mockSpace);

        // Rebuilds the list only when it is empty; a non-empty list is kept as it is.
        if (getAccountList() == null || getAccountList().size() == 0) {
            refreshAccountList();
        }
        // Filters by account scope and current space and drops the recycle bin; ascending sort
        // index gives the display order.
        List<SafeBox> safeBoxList = daoSession.getSafeBoxDao().queryBuilder()
                .where( getAccountList().size() <= 1
                        ? SafeBoxDao.Properties.Account.eq(account)
                        : SafeBoxDao.Properties.Account.in(getAccountList()),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();

        Logger.d(safeBoxList);
        return safeBoxList;
    }

    /**
     * 获取当前空间的保险箱，排除指定文件夹和回收站
     */
    public List<SafeBox> getSafeBoxesByFolder(String excludeFolderName) {

        // Same scope as getSafeBoxesForSpace with one more excluded name; passing "recycler_bin"
        // only repeats the built-in exclusion.
        return daoSession.getSafeBoxDao().queryBuilder()
                .where(getAccountList().size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(account)
                                : SafeBoxDao.Properties.Account.in(getAccountList()),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.notEq(excludeFolderName),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();
    }

    /**
     * 获取指定排序范围内的保险箱，排除回收站
     */
    public List<SafeBox> getSafeBoxesBySortRange(int minSortIndexIncluded, int maxSortIndexIncluded) {

        // between is inclusive at both ends, so (1, 3) returns the boxes with index 1, 2 and 3.
        return daoSession.getSafeBoxDao().queryBuilder()
                .where(getAccountList().size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(account)
                                : SafeBoxDao.Properties.Account.in(getAccountList()),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.SortIndex.between(minSortIndexIncluded, maxSortIndexIncluded),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();
    }

    /**
     * 根据文件夹名查询
     */
    public SafeBox getSafeBoxByFolder(String folderName) {
        // The recycle bin is not excluded here, so "recycler_bin" can be fetched; if several boxes
        // share the name, the one with the lowest sort index is returned, and null when none
        // match.
        List<SafeBox> list = daoSession.getSafeBoxDao().queryBuilder()
                .where( getAccountList().size() <= 1
                        ? SafeBoxDao.Properties.Account.eq(account)
                        : SafeBoxDao.Properties.Account.in(getAccountList()),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.eq(folderName))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 根据排序序号查询
     */
    public SafeBox getSafeBoxBySortIndex(int sortIndex) {
        // Returns the first match or null; index -1 returns the recycle bin created by
        // createDefaultSafeBoxes.
        List<SafeBox> list = daoSession.getSafeBoxDao().queryBuilder()
                .where( getAccountList().size() <= 1
                        ? SafeBoxDao.Properties.Account.eq(account)
                        : SafeBoxDao.Properties.Account.in(getAccountList()),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.SortIndex.eq(sortIndex))
                .orderAsc(SafeBoxDao.Properties.SortIndex)
                .list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 统计当前空间中除回收站外的保险箱数量
     */
    public int getSafeBoxCount() {
        // Loads the matching rows and returns their size rather than running a COUNT query; the
        // recycle bin is excluded, so the three other defaults count as 3.
        List<SafeBox> list = daoSession.getSafeBoxDao().queryBuilder()
                .where( getAccountList().size() <= 1
                                ? SafeBoxDao.Properties.Account.eq(account)
                                : SafeBoxDao.Properties.Account.in(getAccountList()),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .list();

        return list.size();
    }

    /**
     * Takes the highest sort index in the current space, across every account, and adds one: boxes
     * 0, 1, 2 give 3 and an empty space gives 0. The recycle bin's -1 is excluded so it never
     * decides the result.
     */
    public int getNextSortIndex() {
        List<SafeBox> list = daoSession.getSafeBoxDao().queryBuilder()
                .where(SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.notEq("recycler_bin"))
                .orderDesc(SafeBoxDao.Properties.SortIndex)
                .list();

        if (list.size() == 0) {
            return 0;
        } else {
            return list.get(0).getSortIndex() + 1;
        }
    }

    /**
     * Unscoped: matches the name in any account or space, unlike hasFolderNameForSpace below.
     */
    public boolean hasFolderName(String folderName) {
        List<SafeBox> list = daoSession.getSafeBoxDao().queryBuilder()
                .where(SafeBoxDao.Properties.FolderName.eq(folderName))
                .list();

        return list.size() >= 1;
    }

    /**
     * Limited to the current account scope and space; the recycle bin is not excluded, so
     * "recycler_bin" can match.
     */
    public boolean hasFolderNameForSpace(String folderName) {
        List<SafeBox> list = daoSession.getSafeBoxDao().queryBuilder()
                .where( getAccountList().size() <= 1
                        ? SafeBoxDao.Properties.Account.eq(account)
                        : SafeBoxDao.Properties.Account.in(getAccountList()),
                        SafeBoxDao.Properties.IsMockSpace.eq(mockSpace),
                        SafeBoxDao.Properties.FolderName.eq(folderName))
                .list();

        return list.size() >= 1;
    }

    /**
     * 插入一个保险箱
     */
    public void insertSafeBox(SafeBox safeBox) {
        // greenDAO save inserts when the entity has no key and updates the stored row otherwise.
        daoSession.getSafeBoxDao().save(safeBox);
    }

    /**
     * 更改一个保险箱
     */
    public void updateSafeBox(SafeBox safeBox) {
        daoSession.getSafeBoxDao().update(safeBox);
    }

    /**
     * 刷新保险箱封面和文件数量
     */
    public void refreshSafeBoxCover(SafeBox safeBox) {
        // The count uses only the folder name within the current scope and space, so it covers
        // every file record carrying that name.
        int fileCount = getFileInfosByFolderCount(safeBox.getFolderName());
        // Reloads the box by id so the write below starts from the stored row; a box no longer
        // stored makes the method a no-op.
        SafeBox safeBox1 = daoSession.getSafeBoxDao().queryBuilder().where(SafeBoxDao.Properties.Id.eq(safeBox.getId())).build().unique();
        if (safeBox1 != null) {
            safeBox1.setFileCount(fileCount);
            if (fileCount > 0) {
                if (safeBox1.isCoverAlwaysFirst()) { //每次取选项最上面的为封面
                    // Uses the box passed in, not the reloaded one, for folder name and sort type;
                    // the first file in that sort order becomes the cover.
                    FileInfo fileInfo = getCoverFileInfo(safeBox);
                    if (fileInfo != null) {
                        safeBox1.setThumbnail(fileInfo.getThumbnail());
                        safeBox1.setCoverFileName(fileInfo.getEncryptName());
                        safeBox1.setCoverType(fileInfo.getType());
                        safeBox1.setCoverSuffix(fileInfo.getSuffix());
                    }
                }
            } else {
                // With no files the cover fields are cleared and coverAlwaysFirst is set back to
                // true, so a later refresh after files arrive picks the first file again.
                safeBox1.setThumbnail(null);
                safeBox1.setCoverFileName(null);
                safeBox1.setCoverAlwaysFirst(true);
                safeBox1.setCoverType(-1);
                safeBox1.setCoverSuffix("");
            }
            daoSession.getSafeBoxDao().update(safeBox1);
        }
    }

    /**
     * 重置保险箱封面和计数
     */
    public void resetSafeBoxes() {
        // Only boxes of the current space and scope, recycle bin excluded, are reset; file records
        // are left untouched. Each box is written by its own update call, not in one transaction.
        List<SafeBox> safeBoxes = getSafeBoxesForSpace();
        for (SafeBox safeBox : safeBoxes) {
            safeBox.setFileCount(0);
            safeBox.setThumbnail(null);
            safeBox.setThumbnail(null);
            safeBox.setCoverFileName(null);
            safeBox.setCoverAlwaysFirst(true);
            safeBox.setCoverType(-1);
            safeBox.setCoverSuffix("");
            daoSession.getSafeBoxDao().update(safeBox);
        }
    }

    /**
     * 选定指定文件为封面
     */
    public void setSafeBoxCover(SafeBox safeBox, FileInfo fileInfo, boolean cardAlwaysFisrt) {
        // The cardAlwaysFisrt value is stored as given: true lets the next refreshSafeBoxCover
        // replace this choice with the first file, false keeps it. A null fileInfo or a box no
        // longer stored makes this a no-op.
        SafeBox safeBox1 = daoSession.getSafeBoxDao().queryBuilder().where(SafeBoxDao.Properties.Id.eq(safeBox.getId())).build().unique();
        if (safeBox1 != null && fileInfo != null) {
            safeBox1.setThumbnail(fileInfo.getThumbnail());
            safeBox1.setCoverAlwaysFirst(cardAlwaysFisrt);
            safeBox1.setCoverFileName(fileInfo.getEncryptName());
            safeBox1.setCoverType(fileInfo.getType());
            safeBox1.setCoverSuffix(fileInfo.getSuffix());
            daoSession.getSafeBoxDao().update(safeBox1);
        }
    }


    /**
     * Changes only the flag; the current cover stays until the next refreshSafeBoxCover.
     */
    public void setCoverAlwaysFirst(SafeBox safeBox, boolean alwaysFirst) {
        SafeBox safeBox1 = daoSession.getSafeBoxDao().queryBuilder().where(SafeBoxDao.Properties.Id.eq(safeBox.getId())).build().unique();
        if (safeBox1 != null) {
            safeBox1.setCoverAlwaysFirst(alwaysFirst);
            daoSession.getSafeBoxDao().update(safeBox1);
        }
    }

    /**
     * 删除一个保险箱
     */
    public void deleteSafeBox(SafeBox safeBox) {
        if (safeBox != null) {
            // Removes only the box row by id; file records with that folder name are not touched.
            daoSession.getSafeBoxDao().deleteByKey(safeBox.getId());
        }
    }

    /**
     * 获取箱子内封面文件信息
     */
    private FileInfo getCoverFileInfo(SafeBox safeBox) {
        // First element of getFileInfosInBox, so the cover follows the box's sort type; null for
        // an empty box.
        List<FileInfo> fileInfos = getFileInfosInBox(safeBox);
        if (fileInfos != null && fileInfos.size() > 0 && fileInfos.get(0) != null) {
            return fileInfos.get(0);
        }
        return null;
    }

    /**
     * 获取箱子内文件信息
     */
    public List<FileInfo> getFileInfosInBox(SafeBox safeBox) {
        // Matches files by folder name within the account scope and current space; the ordering
        // comes from applySortOrder using the box's sort type.
        QueryBuilder<FileInfo> queryBuilder = daoSession.getFileInfoDao().queryBuilder()
                .where( getAccountList().size() <= 1
                                ? FileInfoDao.Properties.Account.eq(account)
                                : FileInfoDao.Properties.Account.in(getAccountList()),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()));
        applySortOrder(safeBox, queryBuilder);
        return queryBuilder.list();
    }

    /**
     * 获取当前空间内不在回收站的文件信息
     */
    public List<FileInfo> getNonRecycledFileInfos() {
        return daoSession.getFileInfoDao().queryBuilder()
                .where( getAccountList().size() <= 1
                                ? FileInfoDao.Properties.Account.eq(account)
                                : FileInfoDao.Properties.Account.in(getAccountList()),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.notEq("recycler_bin"))
                .list();
    }

    /**
     * Account scope only, so records of both spaces and the recycle bin are returned, in no set
     * order.
     */
    public List<FileInfo> getFileInfos() {
        List<FileInfo> list = daoSession.getFileInfoDao().queryBuilder().where( getAccountList().size() <= 1
                ? FileInfoDao.Properties.Account.eq(account)
                : FileInfoDao.Properties.Account.in(getAccountList())).list();
        return list;
    }

    /**
     * 获取箱子内类型为1的文件信息
     */
    public List<FileInfo> getTypeOneFileInfosInBox(SafeBox safeBox) {
        // Same as getFileInfosInBox with an extra Type = 1 filter.
        QueryBuilder<FileInfo> queryBuilder = daoSession.getFileInfoDao().queryBuilder()
                .where( getAccountList().size() <= 1
                                ? FileInfoDao.Properties.Account.eq(account)
                                : FileInfoDao.Properties.Account.in(getAccountList()),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(safeBox.getFolderName()),
                        FileInfoDao.Properties.Type.eq(1));
        applySortOrder(safeBox, queryBuilder);
        return queryBuilder.list();
    }

    /**
     * 获取回收站内文件信息
     */
    public List<FileInfo> getRecycledFileInfos() {
        QueryBuilder<FileInfo> queryBuilder = daoSession.getFileInfoDao().queryBuilder()
                .where( getAccountList().size() <= 1
                                ? FileInfoDao.Properties.Account.eq(account)
                                : FileInfoDao.Properties.Account.in(getAccountList()),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq("recycler_bin"));
        // Most recent deletion first.
        queryBuilder.orderDesc(FileInfoDao.Properties.DeleteTime);
        return queryBuilder.list();
    }

    /**
     * 删除回收站内超期的文件
     */
    public boolean deleteExpiredRecycledFiles() {
        // Returns true when any record reached the age limit, even if its file could not be
        // removed; a record is deleted only after its encrypted file is, so a failed file delete
        // leaves the record for the next run.
        boolean isExpired = false;
        List<FileInfo> recycledFileInfos = getRecycledFileInfos();
        long now = System.currentTimeMillis();
        for (FileInfo fileInfo : recycledFileInfos) {
            long dt = now - fileInfo.getDeleteTime() ;
            // 2*30*24*60*60 is evaluated as int, 5,184,000, and the final * 1000L yields
            // 5,184,000,000 ms as long; without the L that last product would overflow int. A
            // record deleted 61 days ago passes, one deleted 59 days ago does not.
            if (dt >= 2 * 30 * 24 * 60 * 60 * 1000L) { // 60 days
                isExpired = true;
                Logger.i("recycler bin file is due");
                boolean isDeleted = FileUtils.deleteFile(fileInfo.getEncryptPath());
                Logger.d("file auto delete success：" + isDeleted);
                if (isDeleted) {
                    // The row is removed by id; deleteFileInfo looks it up first and does nothing
                    // if it is already gone.
                    getInstance().deleteFileInfo(fileInfo.getId());
                }
            }
        }
        return isExpired;
    }

    /**
     * Maps sortType 0 to 9 to one ORDER BY term: even values ascending, odd descending, over
     * AddTime (0, 1), CreateTime (2, 3), OriginName (4, 5), FileLength (6, 7) and Type (8, 9). Any
     * other value falls back to newest added first, the same as 1. It appends to the builder, so a
     * second call would add another ordering term.
     */
    private void applySortOrder(SafeBox safeBox, QueryBuilder<FileInfo> queryBuilder) {
        switch (safeBox.getSortType()) {
            case 0:
                queryBuilder.orderAsc(FileInfoDao.Properties.AddTime);
                break;
            case 1:
                queryBuilder.orderDesc(FileInfoDao.Properties.AddTime);
                break;
            case 2:
                queryBuilder.orderAsc(FileInfoDao.Properties.CreateTime);
                break;
            case 3:
                queryBuilder.orderDesc(FileInfoDao.Properties.CreateTime);
                break;
            case 4:
                queryBuilder.orderAsc(FileInfoDao.Properties.OriginName);
                break;
            case 5:
                queryBuilder.orderDesc(FileInfoDao.Properties.OriginName);
                break;
            case 6:
                queryBuilder.orderAsc(FileInfoDao.Properties.FileLength);
                break;
            case 7:
                queryBuilder.orderDesc(FileInfoDao.Properties.FileLength);
                break;
            case 8:
                queryBuilder.orderAsc(FileInfoDao.Properties.Type);
                break;
            case 9:
                queryBuilder.orderDesc(FileInfoDao.Properties.Type);
                break;
            default:
                queryBuilder.orderDesc(FileInfoDao.Properties.AddTime);
        }
    }

    /**
     * 插入一个文件信息
     */
    public void insertFileInfo(FileInfo fileInfo) {
        daoSession.getFileInfoDao().save(fileInfo);
    }

    /**
     * 更改一个文件信息
     */
    public void updateFileInfo(FileInfo fileInfo) {
        daoSession.getFileInfoDao().update(fileInfo);
    }

    /**
     * 更改多个文件信息
     */
    public void updateFileInfos(List<FileInfo> fileInfos) {
        // The whole list is written in one transaction.
        daoSession.getFileInfoDao().updateInTx(fileInfos);
    }

    /**
     * 更改多个文件信息的文件夹名
     */
    public void updateFolderName(String oldFolderName, String newFolderName) {
        // Renames only records in the current scope and space; the SafeBox row keeps its own
        // folder name, and since files are matched to boxes by name, both must change together.
        List<FileInfo> fileInfos = getFileInfosByFolder(oldFolderName);
        if (fileInfos.size() > 0) {
            for (FileInfo fileInfo : fileInfos) {
                fileInfo.setFolderName(newFolderName);
            }
            daoSession.getFileInfoDao().updateInTx(fileInfos);
        }
    }

    /**
     * 删除一个文件信息
     */
    public void deleteFileInfo(long fileInfoId) {
        // Looks the record up first, so an unknown id is a no-op.
        FileInfo fileInfo = getFileInfoById(fileInfoId);
        if (fileInfo != null) {
            daoSession.getFileInfoDao().deleteByKey(fileInfoId);
        }
    }

    /**
     * 查询指定文件夹内文件列表
     */
    private List<FileInfo> getFileInfosByFolder(String folderName) {
        QueryBuilder<FileInfo> queryBuilder = daoSession.getFileInfoDao().queryBuilder()
                .where( getAccountList().size() <= 1
                        ? FileInfoDao.Properties.Account.eq(account)
                        : FileInfoDao.Properties.Account.in(getAccountList()),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(folderName));
        return queryBuilder.list();
    }

    /**
     * 根据id查询文件信息
     */
    private FileInfo getFileInfoById(long fileInfoId) {
        // unique() returns null when no row matches and throws if more than one does; id is the
        // key, so at most one can.
        return daoSession.getFileInfoDao().queryBuilder()
                .where(FileInfoDao.Properties.Id.eq(fileInfoId))
                .build()
                .unique();
    }

    /**
     * 查询指定文件夹内文件数量
     */
    private int getFileInfosByFolderCount(String folderName) {
        // Counts by loading every matching record and taking the list size, with the same filters
        // as getFileInfosByFolder.
        QueryBuilder<FileInfo> queryBuilder = daoSession.getFileInfoDao().queryBuilder()
                .where( getAccountList().size() <= 1
                        ? FileInfoDao.Properties.Account.eq(account)
                        : FileInfoDao.Properties.Account.in(getAccountList()),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.FolderName.eq(folderName));
        return queryBuilder.list().size();
    }

    /**
     * 检查是否存在该文件
     */
    public boolean hasFileWithOriginName(String fileName) {
        // Exact original-name match in the current scope and space, across all folders including
        // the recycle bin.
        List<FileInfo> list = daoSession.getFileInfoDao().queryBuilder()
                .where( getAccountList().size() <= 1
                                ? FileInfoDao.Properties.Account.eq(account)
                                : FileInfoDao.Properties.Account.in(getAccountList()),
                        FileInfoDao.Properties.IsMockSpace.eq(mockSpace),
                        FileInfoDao.Properties.OriginName.eq(fileName))
                .list();

        return list.size() >= 1;
    }

    /**
     * 锁定一个应用
     */
    public void addLockApp(String appName, String packageName) {
        // Locked apps are not scoped by account or space; a package already locked is skipped, and
        // the null id lets the DAO assign the key on insert.
        if (!isAppLocked(packageName)) {
            LockApp lockApp = new LockApp(null, appName, packageName);
            daoSession.getLockAppDao().save(lockApp);
        }
    }

    /**
     * 解锁一个应用
     */
    public void removeLockApp(String packageName) {
        // Removes only the first row found for the package.
        LockApp lockApp = getLockApp(packageName);
        if (lockApp != null) {
            daoSession.getLockAppDao().deleteByKey(lockApp.getId());
        }
    }

    public boolean isAppLocked(String packageName) {
        return getLockApp(packageName) != null;
    }

    private LockApp getLockApp(String packageName) {
        // First row stored for the package, or null.
        List<LockApp> list = daoSession.getLockAppDao().queryBuilder()
                .where(LockAppDao.Properties.PackageName.eq(packageName))
                .build()
                .list();
        if (list != null && list.size() > 0 && list.get(0) != null) {
            return list.get(0);
        }
        return null;
    }

    public List<LockApp> getLockApps() {
        return daoSession.getLockAppDao().loadAll();
    }

    public boolean hasLockApps() {
        // Loads every row just to test for one.
        List<LockApp> lockApps = getLockApps();
        return lockApps != null && lockApps.size() > 0;
    }

    /**
     * 获取入侵拍摄列表
     */
    public List<IntruderShoot> getIntruderShoots() {
        // Scoped by account but not by space; newest shot first.
        QueryBuilder<IntruderShoot> queryBuilder = daoSession.getIntruderShootDao().queryBuilder()
                .where( getAccountList().size() <= 1
                        ? IntruderShootDao.Properties.Account.eq(account)
                        : IntruderShootDao.Properties.Account.in(getAccountList()));
        queryBuilder.orderDesc(IntruderShootDao.Properties.ShootTime);
        return queryBuilder.list();
    }

    /**
     * 清除入侵拍摄列表
     */
    public void clearIntruderShoots() {
        // Deletes the rows of every account, while getIntruderShoots lists only the current scope.
        daoSession.getIntruderShootDao().deleteAll();
    }

    /**
     * 删除入侵拍摄
     */
    public void deleteIntruderShoot(IntruderShoot intruderShoot) {
        daoSession.getIntruderShootDao().delete(intruderShoot);
    }

    /**
     * 插入入侵拍摄
     */
    public void insertIntruderShoot(IntruderShoot intruderShoot) {
        daoSession.getIntruderShootDao().save(intruderShoot);
    }

    public void markIntruderShootsSeen() {
        // Only unseen shots in the current account scope are flipped and then written in one
        // transaction; nothing is written when none are unseen.
        List<IntruderShoot> list = daoSession.getIntruderShootDao().queryBuilder()
                .where( getAccountList().size() <= 1
                        ? IntruderShootDao.Properties.Account.eq(account)
                        : IntruderShootDao.Properties.Account.in(getAccountList()),
                        IntruderShootDao.Properties.IsSee.eq(false))
                .list();
        if (list != null && list.size() > 0) {
            for (IntruderShoot intruderShoot : list) {
                intruderShoot.setIsSee(true);
            }
            daoSession.getIntruderShootDao().updateInTx(list);
        }
    }

    /**
     * 更新入侵拍摄
     */
    public void updateIntruderShoot(IntruderShoot IntruderShoot) {
        daoSession.getIntruderShootDao().update(IntruderShoot);
    }

    /**
     * 增加支付订单
     */
    public void insertPayOrder(PayOrder payOrder) {
        daoSession.getPayOrderDao().save(payOrder);
    }

    /**
     * 更新支付订单
     */
    public void updatePayOrder(PayOrder payOrder) {
        daoSession.getPayOrderDao().update(payOrder);
    }

    /**
     * 获取指定订单支付情况
     */
    public PayOrder getPayOrder(String orderId) {
        // If several rows share the order id, the one created last is returned; null when none
        // match.
        List<PayOrder> payOrders = daoSession.getPayOrderDao().queryBuilder()
                .where(PayOrderDao.Properties.OrderId.eq(orderId))
                .orderDesc(PayOrderDao.Properties.OrderCreateTime)
                .list();
        if (payOrders != null && payOrders.size() > 0 && payOrders.get(0) != null) {
            return payOrders.get(0);
        }
        return null;
    }

    public List<PayOrder> getPayOrders() {
        // Every order of every account, newest first.
        return daoSession.getPayOrderDao().queryBuilder()
                .orderDesc(PayOrderDao.Properties.OrderCreateTime)
                .list();
    }

    /**
     * 判断是否当前己注册
     */
    public boolean isCurrentImeiRegistered() {
        // Compares each stored value with MiscUtils.getImei, which is called again for every row;
        // a row that throws, such as one with a null stored value, is logged and skipped, so false
        // means no row matched without an error.
        List<Imei> imeiRegisters = daoSession.getImeiDao().loadAll();
        if (imeiRegisters != null && imeiRegisters.size() > 0) {
            for (Imei imeiRegister : imeiRegisters) {
                try {
                    if (imeiRegister.getImei().equals(MiscUtils.getImei(App.getAppContext()))) {
                        return true;
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        }
        return false;
    }

    /**
     * 保存IMEI注册
     */
    public void saveImei(String imei) {
        // Stores the value as given with no duplicate check, so repeated calls add rows.
        daoSession.getImeiDao().save(new Imei(null, imei));
    }

    /**
     * 查询再主页显示被隐藏的程序
     */
    public boolean hasHideApp(String packageName) {

        // Scoped by account only, not by space or by the premium flag.
        List<HideApp> hideApps = daoSession.getHideAppDao().queryBuilder()
                .where( getAccountList().size() <= 1
                                ? HideAppDao.Properties.Account.eq(account)
                                : HideAppDao.Properties.Account.in(getAccountList()),
                        HideAppDao.Properties.PackageName.eq(packageName))
                .list();
        return hideApps.size() >= 1;
    }

    /**
     * 查询再主页显示被隐藏的程序
     */
    public List<HideApp> getHideApps() {
        List<HideApp> hideApps = daoSession.getHideAppDao().queryBuilder()
                .where( getAccountList().size() <= 1
                                ? HideAppDao.Properties.Account.eq(account)
                                : HideAppDao.Properties.Account.in(getAccountList()))
                .orderAsc(HideAppDao.Properties.SortIndex)
                .list();

        return hideApps;
    }

    /**
     * 查询再主页显示被隐藏的程序
     */
    public List<HideApp> getHideAppsFiltered(boolean isMockSpaceApp) {
        // The second where call is ANDed with the first by greenDAO, so both the account scope and
        // the premium flag apply.
        if (isMockSpaceApp) {
            return daoSession.getHideAppDao().queryBuilder()
                    .where( getAccountList().size() <= 1
                                    ? HideAppDao.Properties.Account.eq(account)
                                    : HideAppDao.Properties.Account.in(getAccountList()))
                    .where(HideAppDao.Properties.IsMockSpacePremium.eq(true))
                    .orderAsc(HideAppDao.Properties.SortIndex)
                    .list();
        } else {
            // Filtering in memory lets rows whose IsMockSpacePremium is null count as not premium;
            // an SQL equality to false would not match NULL.
            List<HideApp> filteredApps = new ArrayList<>();
            List<HideApp> allApps = daoSession.getHideAppDao().queryBuilder()
                    .where( getAccountList().size() <= 1
                                    ? HideAppDao.Properties.Account.eq(account)
                                    : HideAppDao.Properties.Account.in(getAccountList()))
                    .orderAsc(HideAppDao.Properties.SortIndex)
                    .list();
            for (HideApp hideApp : allApps) {
                if (hideApp.getIsMockSpacePremium() == null || !hideApp.getIsMockSpacePremium()) {
                    filteredApps.add(hideApp);
                }
            }
            return filteredApps;
        }

    }

    /**
     * 查询再主页隐藏的程序下一个默认序号
     */
    public int getHideAppNextSortIndex(boolean isMockSpaceApp) {
        // Relies on the ascending order from getHideAppsFiltered, so the last element holds the
        // highest index: indexes 0, 1, 4 give 5, and an empty list gives 0.
        List<HideApp> hideApps = getHideAppsFiltered(isMockSpaceApp);
        if (hideApps.size() == 0) {
            return 0;
        } else {
            return hideApps.get(hideApps.size() - 1).getSortIndex() + 1;
        }
    }

    /**
     * 保存再主页隐藏的程序
     */
    public boolean saveHideApp(HideApp hideApp) {
        // Inserts when the package is new in this scope. Otherwise only isHided on the first
        // stored row is recomputed, and the rest of the passed entity is ignored: it becomes false
        // only when AppInfoUtils.isLauncherApp returns true for the app context and the package is
        // not a system package.
        if (!hasHideApp(hideApp.getPackageName())) {
            daoSession.getHideAppDao().save(hideApp);
            return true;
        } else {
            List<HideApp> hideApps = daoSession.getHideAppDao().queryBuilder()
                    .where( getAccountList().size() <= 1
                            ? HideAppDao.Properties.Account.eq(account)
                            : HideAppDao.Properties.Account.in(getAccountList()),
                            HideAppDao.Properties.PackageName.eq(hideApp.getPackageName()))
                    .list();
            if (hideApps != null && hideApps.size() >= 1) {
                HideApp appItem = hideApps.get(0);
                appItem.setIsHided(!AppInfoUtils.isLauncherApp(App.getAppContext()) || AppInfoUtils.isSystemPackage(hideApp.getPackageName()));
                Logger.d("update hide app: " + appItem.toString());
                daoSession.getHideAppDao().update(appItem);
                return true;
            }
        }
        // Reached only if hasHideApp found the package but the second, identical query returned
        // nothing.
        return false;
    }

    /**
     * 删除再主页隐藏的程序
     */
    public void deleteHideApp(HideApp hideApp) {
        daoSession.getHideAppDao().delete(hideApp);
    }

    public void resetHideAppMode(HideApp hideApp) {
        // The mode reverts to the saved "app_hide_mode", or 1 when unset, and is written at once.
        hideApp.setMode(SafePrefs.getSafeInt("app_hide_mode",1));
        daoSession.getHideAppDao().update(hideApp);
    }

    /**
     * 根据包名查询再主页隐藏的程序
     */
    public HideApp getHideAppByPackage(String packageName) {
        // Unscoped: returns the first row for the package in any account.
        List<HideApp> hideApps = daoSession.getHideAppDao().queryBuilder()
                .where( HideAppDao.Properties.PackageName.eq(packageName))
                .list();
        if (hideApps != null && hideApps.size() > 0) {
            return hideApps.get(0);
        }

        return null;
    }

    /**
     * 获取指定索引的应用
     */
    public HideApp getHideAppBySortIndex(int sortIndex, boolean mockSpaceApp) {
       // Rows whose premium flag is null never match the equality test here, unlike
       // getHideAppsFiltered(false).
       List<HideApp> hideApps = daoSession.getHideAppDao().queryBuilder()
                                    .where( getAccountList().size() <= 1
                                            ? HideAppDao.Properties.Account.eq(account)
                                            : HideAppDao.Properties.Account.in(getAccountList()),
                                            HideAppDao.Properties.IsMockSpacePremium.eq(mockSpaceApp),
                                            HideAppDao.Properties.SortIndex.eq(sortIndex))
                                    .list();
        if (hideApps != null && hideApps.size() > 0) {
            return hideApps.get(0);
        }

        return null;
    }

    /**
     * 获取指定索引范围的应用
     */
    public List<HideApp> getHideAppsInRange(int startSortIndex, int endSortIndex, boolean mockSpaceApp) {
        // Inclusive at both ends: (2, 4) yields the apps at indexes 2, 3 and 4 in ascending order.
        List<HideApp> hideApps = daoSession.getHideAppDao().queryBuilder()
                .where( getAccountList().size() <= 1
                                ? HideAppDao.Properties.Account.eq(account)
                                : HideAppDao.Properties.Account.in(getAccountList()),
                        HideAppDao.Properties.IsMockSpacePremium.eq(mockSpaceApp),
                        HideAppDao.Properties.SortIndex.between(startSortIndex, endSortIndex)
                )
                .orderAsc(HideAppDao.Properties.SortIndex)
                .list();

        return hideApps;

    }

    /**
     * 增加笔记
     */
    public void insertNote(Note note) {
        daoSession.getNoteDao().save(note);
    }

    /**
     * 更改笔记
     */
    public void updateNote(Note note) {
        daoSession.getNoteDao().update(note);
    }


    /**
     * 删除笔记
     */
    public void deleteNotes(List<Note> notes) {
        // All given notes are deleted in one transaction.
        daoSession.getNoteDao().deleteInTx(notes);
    }

    /**
     * 查询笔记
     */
    public List<Note> getNotes() {
        // A "note_sort" of 0, or no saved value, orders by last update; any other value orders by
        // creation time, both newest first.
        int sort = SafePrefs.getSafeInt("note_sort", 0);
        return daoSession.getNoteDao().queryBuilder().where(
                getAccountList().size() <= 1
                        ? NoteDao.Properties.Account.eq(account)
                        : NoteDao.Properties.Account.in(getAccountList()))
                .orderDesc(sort == 0 ? NoteDao.Properties.UpdateTime : NoteDao.Properties.CreateTime)
                .list();
    }

    /**
     * 插入默认笔记
     */
    public void insertDefaultNotes() {
        // Adds up to two notes whose contents come from resources, each skipped if any note in any
        // account already has that exact content. Both get the same timestamp and the static
        // account; the first also gets a resource title, the second an empty one.
        List<Note> notes = new ArrayList<>();
        long now = System.currentTimeMillis();
        String contentZh = App.getAppContext().getString(R.string.w_);
        if (!noteContentExists(contentZh)) {
            notes.add(new Note(null, account, "", 0, 0, App.getAppContext().getString(R.string.wb), contentZh, now, now));
        }
        String contentEn = App.getAppContext().getString(R.string.wa);
        if (!noteContentExists(contentEn)) {
            notes.add(new Note(null, account, "", 0, 0, "", contentEn, now, now));
        }

        // saveInTx on an empty list writes nothing, so a repeat call adds no rows.
        daoSession.getNoteDao().saveInTx(notes);
    }

    private boolean noteContentExists(String content) {
        List<Note> list = daoSession.getNoteDao().queryBuilder()
                .where(NoteDao.Properties.Content.eq(content))
                .list();

        return list.size() >= 1;
    }

    /**
     * The account the current queries are scoped to.
     */
    public static String getAccountKey() {
        return account;
    }

    /**
     * 更新再主页隐藏的程序
     */
    public void updateHideApp(HideApp hideApp) {
        daoSession.getHideAppDao().update(hideApp);
    }

    /**
     * Number of stored file records, of every account and space.
     */
    public long countFiles() {
        // Runs a COUNT over the table, unlike the list-size counts above.
        return daoSession.getFileInfoDao().count();
    }

    /**
     * All stored file records, of every account and space.
     */
    public List<FileInfo> getAllFileInfos() {
        return daoSession.getFileInfoDao().loadAll();
    }

    /**
     * One page of 1000 stored file records (page 0 is the first), of every account and space.
     */
    public List<FileInfo> getFileInfos(int page) {
        // Ordering by Id keeps pages stable and non-overlapping while rows are not added or
        // removed; page 2 means offset 2000, so rows 2001 to 3000 in id order. A page past the end
        // returns an empty list.
        return daoSession.getFileInfoDao().queryBuilder()
                .orderAsc(FileInfoDao.Properties.Id)
                .limit(1000)
                .offset(page * 1000)
                .list();
    }
}
