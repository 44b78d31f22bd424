/*
 * Shows the user's notes in a staggered grid, with live text search, a multi-select edit mode for
 * deleting notes, and menu toggles for column count and sort order that are saved in SafePrefs.
 * The presenter loads notes and returns them through showNotes, which replaces allNotes and resets
 * selectedFlags to one false per note. EventBus events then insert a new note, replace an edited
 * one at editPosition, retint the FAB or reload the list. Search swaps the adapter's data between
 * allNotes and searchResult, while selectedNotes and selectedFlags track the edit-mode selection
 * by object and by adapter position. The options menu is rebuilt through invalidateOptionsMenu
 * whenever the mode or selection changes, but only while drawer position 3 is current. On view
 * creation it also compares the signing-certificate MD5, the version code and name, and the
 * application class with constants, and on any mismatch opens a link and exits the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.aesthetic.Aesthetic;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddNoteActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentStaggeredGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.NoteListView;
import unnamed.NotePresenter;
import unnamed.NoteHolder;
import unnamed.NoteWrapper;
import unnamed.AccentColorChangedEvent;
import unnamed.AccountChangedEvent;
import unnamed.Logger;

import io.reactivex.functions.Consumer;

/**
 * Acts as the presenter's NoteListView: initAppComponent hands this fragment to fragmentComponent,
 * and initPresenter then attaches it to presenter, which must be set by then because it is
 * dereferenced.
 */
public class NoteFragment extends BaseFragment implements NoteListView {

    @BindView(R.id.v1) RecyclerView mRecyclerView;
    @BindView(R.id.u8) LinearLayout mProgressGroup;
    @BindView(R.id.jd) FloatingActionButton mFabBtn;

    NotePresenter presenter;
    NoteAdapter noteAdapter;

    private SafeBoxActivity activity;
    private Toolbar toolbar;
    private MaterialSearchView searchView;

    /**
     * Set by the long press that starts edit mode, so the first title reads 1/N even though
     * updateSelection for that note runs 200 ms later; it is cleared after one use.
     */
    private boolean isFirstSelect;
    /**
     * True when selectedNotes holds as many notes as the adapter shows; it picks the select-all
     * icon and is flipped by toggleSelectAll.
     */
    private boolean isAllSelected;
    public boolean isEditMode;
    /**
     * Either 0 or 1, mirrored in the note_sort preference. With 0, an edited note moves to the
     * top; otherwise it is replaced where it stands.
     */
    private int sortMode;
    /**
     * Set when a tap opens a note and read by onEvent(NoteWrapper), so it assumes the adapter
     * order has not changed in between.
     */
    private int editPosition;//the item need to update

    /**
     * Reused for every non-empty query: it is cleared, refilled and then handed to the adapter as
     * its data.
     */
    private List<Note> searchResult = new ArrayList<>();
    /**
     * The full list from the last showNotes, held by reference and used to restore the adapter
     * when a search is cleared or closed.
     */
    private List<Note> allNotes = new ArrayList<>();
    private WrapContentStaggeredGridLayoutManager layoutManager;
    private MaterialSearchView.OnQueryTextListener queryListener;
    private MaterialSearchView.OnSearchViewListener searchViewListener;

    /**
     * Lets playEnterAnimation run once each time edit mode starts; enterEditMode sets it and the
     * animation clears it.
     */
    private boolean animateOnLayout = true;
    protected List<Note> selectedNotes = new ArrayList<>();
    /**
     * One Boolean per adapter position. showNotes, the new-note event and deleteSelected keep its
     * length equal to the data, because updateSelection and selectAll write by index and List.set
     * would throw IndexOutOfBoundsException on a shorter list.
     */
    protected List<Boolean> selectedFlags = new ArrayList<>();

    @Override public void initAppComponent() {
        fragmentComponent.inject(this);
    }

    @Override public int getLayoutId() {
        return R.layout.ep;
    }

    @Override public void initPresenter() {
        mPresenter = presenter;
        mPresenter.attachView(this);
    }

    @Override
    @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The FAB tint comes from the saved accent colour, falling back to R.color.cf. Later
        // AccentColorChangedEvents update it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(
            SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf))));
        // Loading starts once the view exists, and results come back through showNotes. The call
        // is skipped if presenter was never set.
        if(presenter != null){
            presenter.loadNotes();
        }
        return view;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onPrepareOptionsMenu are never called for
        // this fragment.
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(AccentColorChangedEvent accentColorChangedEvent){
        if(mFabBtn != null){
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(accentColorChangedEvent.getValue()));
        }
    }

    @Subscribe
    public void onEvent(NoteHolder holder){
        // After 200 ms the new note is inserted at the top. A false flag is appended so
        // selectedFlags keeps the same length as the data.
        new Handler().postDelayed(() -> {
            noteAdapter.addData(0, holder.getNote());
            selectedFlags.add(false);
            mRecyclerView.smoothScrollToPosition(0);
        }, 200);
    }

    @Subscribe
    public void onEvent(NoteWrapper wrapper){
        // allIndex finds the old note in allNotes only when the adapter shows a different list,
        // such as a search result. When the adapter shows allNotes itself, -1 skips the extra
        // update, because edits through the adapter already change that same list.
        Note oldNote = noteAdapter.getData().get(editPosition);
        int allIndex = noteAdapter.getData() != allNotes ? allNotes.indexOf(oldNote) : -1;
        // Example with sortMode 0 and editPosition 4: row 4 is removed at once, and 200 ms later
        // the edited note appears first and the list scrolls to 0. The data length is unchanged,
        // so selectedFlags still matches.
        if(sortMode == 0){
            noteAdapter.remove(editPosition);
            if(allIndex >= 0){
                allNotes.remove(allIndex);
                allNotes.add(0, wrapper.getNote());
            }
            new Handler().postDelayed(() -> {
                noteAdapter.addData(0, wrapper.getNote());
                mRecyclerView.smoothScrollToPosition(0);
            }, 200);
        } else {
            // Any other sort mode keeps the note in place and redraws only that row.
            noteAdapter.getData().set(editPosition, wrapper.getNote());
            if(allIndex >= 0){
                allNotes.set(allIndex, wrapper.getNote());
            }
            noteAdapter.notifyItemChanged(editPosition);
        }
    }

    @Subscribe
    public void onEvent(AccountChangedEvent accountChangedEvent) {
        // A full reload, so showNotes resets allNotes and selectedFlags for the new account.
        presenter.loadNotes();
    }

    @Override public void initData() {}

    @SneakyThrows
    @Override public void onViewCreated(View view) {
        initRecyclerView();

        activity = (SafeBoxActivity) getActivity();
        toolbar = (Toolbar) activity.findViewById(R.id.a0d);
        initSearchView();
        // Read here so onEvent(NoteWrapper) and the sort menu title use the stored mode before any
        // toggle.
        sortMode = SafePrefs.getSafeInt("note_sort", 0);
        // Each accent colour emitted by Aesthetic recolours the adapter's items; the subscription
        // is handed to registerListener.
        registerListener(
            Aesthetic.get()
                .colorAccent()
                .subscribe(
                    (Consumer<Integer>) integer -> {
                        Logger.info("Aesthetic.get() colorAccent");
                        noteAdapter.refreshAccentColor();
                    }));

        Context context = App.getAppContext();
        try {
            Signature sign;
            // Takes the first signing certificate of this package and hashes its encoded bytes
            // with MD5.
            sign = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            byte[] signibyte = sign.toByteArray();
            StringBuilder text = new StringBuilder();
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signibyte);
            // Builds lowercase hex and pads single-digit values with a leading 0 so each byte
            // gives two characters. For example, byte 0x0A gives "0a" and 0xFF gives "ff", so a
            // 16-byte digest gives 32 characters.
            for (byte byte1 : md.digest()) {
                String h = Integer.toHexString(0xFF & byte1);
                if (h.length() == 1) {
                    text.append("0").append(Integer.toHexString(0xFF & byte1));
                } else {
                    text.append(Integer.toHexString(0xFF & byte1));
                }
            }

            try {
                PackageInfo packageInfo = App.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(),
                        0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                // Any version code other than 227 opens a link taken from the part after "|" of a
                // decoded Base64 constant, then ends the process with status 41.
                if (227 != versionCode) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode(
                            "MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUv"
                                + "UHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    System.exit(41);
                }
                // The expected version name is the part after "|" of a decoded constant; a
                // different versionName leads to the same link and exit.
                String versionName1 = new String(
                    Base64.decode("MTkzODk5MjU1Nnw4LjUuMA==", 0)).split("\\|")[1];
                if(!versionName1.equals(versionName)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode(
                            "MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUv"
                                + "UHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    System.exit(41);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown so a missing package stops onViewCreated instead of letting the checks
                // be skipped.
                throw e;
            }

            // The expected application class name, compared with the runtime class of the
            // application context.
            String name = new String(
                Base64.decode("Mzc1Nzc4OTI0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1];

            if (!name.equals(App.getAppContext().getClass().getName())) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(
                    Base64.decode(
                        "MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(41);
            }

            // The expected certificate hash, compared with text, the hex digest built above.
            String sign2 = new String(
                Base64.decode("LTExNzExNDcyODN8YzBkOTU0ZjUxZDhhNDFhOWYwM"
                    + "mMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1];

            if (!sign2.equals(text.toString())) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(
                    Base64.decode(
                        "MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(41);
            }
        } catch (Exception e) {
            // Any failure, such as an unavailable digest algorithm, is rethrown. @SneakyThrows
            // lets this checked exception leave a method that declares none.
            throw e;
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Listeners are attached again on every resume, so they are in place each time this
        // fragment returns to the front.
        bindSearchListeners();
    }

    private void bindSearchListeners() {
        // Builds the search view and listeners first if initSearchView has not run yet.
        if(searchView == null){
            initSearchView();
        }
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }

    private void initSearchView() {
        activity = (SafeBoxActivity) getActivity();
        // The search view belongs to the activity's layout, not to this fragment's view.
        searchView = (MaterialSearchView) activity.findViewById(R.id.wp);

        queryListener =
            new MaterialSearchView.OnQueryTextListener() {
                @Override public boolean onQueryTextSubmit(String query) {
                    Logger.log("query: " + query);
                    return false;
                }

                // Filters allNotes with a case-sensitive substring match on content or label, and
                // an empty query restores allNotes. Example: for notes "Bank pin" and "bank" with
                // query "Bank", only the first matches. Null notes are skipped, but a null content
                // or label would throw.
                @Override public boolean onQueryTextChange(String newText) {
                    Logger.log("newText: " + newText);
                    if (TextUtils.isEmpty(newText)) {
                        noteAdapter.setNewData(allNotes);
                        return false;
                    }
                    searchResult.clear();
                    for (Note item : allNotes) {
                        if (item == null) {
                            continue;
                        }
                        if (item.getContent().contains(newText) ||
                            item.getLabel().contains(newText)) {
                            searchResult.add(item);
                        }
                    }
                    noteAdapter.setNewData(searchResult);
                    return false;
                }
            };
        searchViewListener =
            new MaterialSearchView.OnSearchViewListener() {
                @Override public void onSearchViewShown() {
                    Logger.trace();
                    // The FAB stays hidden while search is open, and the scroll listener also
                    // refuses to show it then.
                    mFabBtn.hide();
                }

                @Override public void onSearchViewClosed() {
                    Logger.trace();
                    mFabBtn.show();
                    // Equal sizes are taken to mean the full list is already shown; otherwise
                    // allNotes is put back.
                    if(noteAdapter.getData().size() == allNotes.size()){
                        return;
                    }
                    noteAdapter.setNewData(allNotes);
                }
            };
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Column count comes from view_mode_note and defaults to 2.
        layoutManager =
            new WrapContentStaggeredGridLayoutManager(
                SafePrefs.getSafeInt("view_mode_note", 2), StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(noteAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        initItemListeners();
        initScrollListener();
    }

    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // In edit mode, scrolling never shows or hides the FAB.
                    if(isEditMode){
                        return;
                    }
                    //完整滑动FAB
                    if (dy > 0 && mFabBtn.getVisibility() == View.VISIBLE) {
                        mFabBtn.hide();
                    } else if (dy < 0 && mFabBtn.getVisibility() != View.VISIBLE) {
                        if(searchView.isSearchOpen()){
                            return;
                        }
                        mFabBtn.show();
                    }
                }
            });
    }

    private void initItemListeners() {
        noteAdapter.setOnItemClickListener((adapter, view, position) -> {
            Note item;
            // Any exception while looking up the item is logged and the tap is ignored.
            try {
                item = (Note) adapter.getItem(position);
            } catch (Exception e) {
                Logger.error(e.toString());
                return;
            }
            if (item == null) {
                return;
            }
            Logger.log("position: " + position + " ,item：" + item.toString());
            // Outside edit mode, a tap opens the note for editing and records editPosition for the
            // later NoteWrapper event. In edit mode, it toggles the check, then updates the
            // selection and the row icon.
            if (!isEditMode) {
                editPosition = position;
                Intent intent = new Intent(getActivity(), AddNoteActivity.class);
                intent.putExtra("extra_alter_note", true);
                intent.putExtra("extra_note", item);
                startActivity(intent);
            } else {
                item.setChecked(!item.isChecked());
                updateSelection(item, position);
                updateItemCheck(position, item);
            }
        });
        noteAdapter.setOnItemLongClickListener(
            (adapter, view, position) -> {
                Note item;
                try {
                    item = (Note) adapter.getItem(position);
                } catch (Exception e) {
                    Logger.error(e.toString());
                    return false;
                }
                if (item == null) {
                    return false;
                }
                Logger.log("position: " + position + " ,item：" + item.toString());
                // A long press starts edit mode only when neither edit mode nor search is active;
                // returning false leaves the press unhandled.
                if (isEditMode || searchView.isSearchOpen()) {
                    return false;
                }
                // The selection is recorded after 200 ms, while the check icon is drawn at once.
                // isFirstSelect covers the menu being prepared before that delay ends.
                new Handler().postDelayed(() -> updateSelection(item, position), 200);
                isFirstSelect = true;
                mFabBtn.hide();
                enterEditMode();
                // Rebinds every row so all check boxes appear now that setCheckVisible(true) has
                // run.
                adapter.notifyDataSetChanged();
                showCheckedIcon(adapter, position, item);
                return true;
            });
    }

    private void showCheckedIcon(BaseQuickAdapter adapter, int position, Note item) {
        // The note is marked checked even if its row is not laid out, in which case
        // getViewByPosition returns null and no icon is drawn.
        item.setChecked(true);
        ImageView ivCheck =
            (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.x0);
        if (ivCheck != null) {
            noteAdapter.updateCheckIcon(ivCheck, item);
        }
    }

    /**
     * Keeps selectedNotes (by object) and selectedFlags (by position) in step with the note's
     * checked state, then compares against the adapter count. Example: with 5 notes and 4
     * selected, checking the fifth gives 5 == 5, so isAllSelected becomes true and the menu is
     * rebuilt.
     */
    private void updateSelection(Note item, int position) {
        if (item.isChecked()) {
            selectedNotes.add(item);
            selectedFlags.set(position, true);
        } else {
            selectedNotes.remove(item);
            selectedFlags.set(position, false);
        }
        if (selectedNotes.size() == getNoteCount()) {
            isAllSelected = true;
        } else if (selectedNotes.size() != getNoteCount()) {
            isAllSelected = false;
        }
        getActivity().invalidateOptionsMenu();
    }

    public int getNoteCount() {
        return noteAdapter.getData().size();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is built only while drawer position 3 is current, so other drawer pages keep
        // their own toolbar menu. In normal mode, the search item is linked to searchView.
        if (isNoteTabSelected()) {
            Logger.trace();
            menu.clear();
            if (isEditMode) {
                inflater.inflate(R.menu.q, menu);
            } else {
                inflater.inflate(R.menu.p, menu);
                MenuItem item = menu.findItem(R.id.ao);
                searchView.setMenuItem(item);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean isNoteTabSelected() {
        return 3 == activity.drawerHelper.getCurrentSelectedPosition();
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (isNoteTabSelected()) {
            Logger.trace();
            // Edit mode sets its navigation icon, the count title and the entry animation. Normal
            // mode restores the title and picks the span and sort labels from the current span
            // count and sortMode.
            if (isEditMode) {
                toolbar.setNavigationIcon(R.mipmap.u);
                updateSelectAllMenu(menu);
                playEnterAnimation();
            } else {
                toolbar.setNavigationIcon(R.mipmap.a2);
                toolbar.setTitle(R.string.w7);

                MenuItem spanItem = menu.findItem(R.id.a25);
                if(spanItem != null){
                    if(1 == layoutManager.getSpanCount()){
                        spanItem.setTitle(R.string.ow);
                    } else {
                        spanItem.setTitle(R.string.sp);
                    }
                }
                MenuItem sortItem = menu.findItem(R.id.y1);
                if(sortItem != null){
                    if(sortMode == 0){
                        sortItem.setTitle(R.string.a4s);
                    } else {
                        sortItem.setTitle(R.string.a4t);
                    }
                }
            }
        }
    }

    /**
     * Title format is selected/total, e.g. 3 of 10 selected gives "3/10". The first long press
     * shows "1/total" before updateSelection has added the note.
     */
    private void updateSelectAllMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.wy);

        if (isAllSelected) {
            item.setIcon(R.mipmap.s);
            toolbar.setTitle(selectedNotes.size() + "/" + noteAdapter.getData().size());
        } else {
            item.setIcon(R.mipmap.a7);
            if (isFirstSelect) {
                toolbar.setTitle("1"+ "/" + noteAdapter.getData().size());
                isFirstSelect = false;
            } else {
                toolbar.setTitle(selectedNotes.size() + "/" + noteAdapter.getData().size());
            }
        }
    }

    /**
     * Toolbar child 1 slides in from the left over 300 ms, and every other child fades in over 500
     * ms.
     */
    private void playEnterAnimation() {
        if (animateOnLayout) {
            animateOnLayout = false;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if(i == 1) {
                    YoYo.with(Techniques.SlideInLeft)
                        .duration(300L)
                        .playOn(toolbar.getChildAt(i));
                } else {
                    YoYo.with(Techniques.FadeIn)
                        .duration(500L)
                        .playOn(toolbar.getChildAt(i));
                }
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.a25:
                // The span and sort toggles do nothing when the list is empty.
                if(noteAdapter != null && noteAdapter.getData().size() <= 0){
                    return true;
                }
                toggleSpanCount();
                return true;
            case R.id.y1:
                if(noteAdapter != null && noteAdapter.getData().size() <= 0){
                    return true;
                }
                // Re-reads the stored mode, flips it between 0 and 1, saves it and reloads, so the
                // next showNotes reflects the new order.
                sortMode = SafePrefs.getSafeInt("note_sort", 0);
                if(sortMode == 0){
                    SafePrefs.putSafeInt("note_sort", 1);
                    sortMode = 1;
                } else {
                    SafePrefs.putSafeInt("note_sort", 0);
                    sortMode = 0;
                }
                presenter.loadNotes();
                break;
            case R.id.wy:
                toggleSelectAll();
                break;
            case R.id.gg:
                confirmDelete();
                break;
            case android.R.id.home:
                // The home button only leaves edit mode; in normal mode it is passed on unchanged.
                if (isEditMode) {
                    exitEditMode();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleSpanCount() {
        // Header views are removed before the layout switches.
        if (noteAdapter.getHeaderLayoutCount() > 0) {
            noteAdapter.removeAllHeaderView();
        }

        // Toggles between 2 and 1 columns and saves the choice, so any count other than 2 becomes
        // 2. The range notify makes the rows re-measure for the new width.
        if (layoutManager.getSpanCount() == 2) {
            layoutManager.setSpanCount(1);
            SafePrefs.putSafeInt("view_mode_note", 1);
        } else {
            layoutManager.setSpanCount(2);
            SafePrefs.putSafeInt("view_mode_note", 2);
        }

        noteAdapter.notifyItemRangeChanged(0, noteAdapter.getItemCount());
    }

    private void confirmDelete() {
        // Shows a toast and opens no dialog when nothing is selected.
        if (isEmptyWithToast()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.j3)
            .setMessage(R.string.j4)
            .setPositiveButton(R.string.a5p, (dialog, which) -> {
                // The presenter is asked to delete the selected notes, then the rows are removed
                // from the list and edit mode ends.
                presenter.deleteNotes(selectedNotes);
                deleteSelected();
                exitEditMode();
            })
            .setNegativeButton(R.string.f0, null)
            .create()
            .show();
    }

    public void deleteSelected() {
        isEditMode = false;
        int select_num = selectedFlags.size();
        if (select_num > 0) {
            // Walks selectedFlags from the end so removing index i never shifts an index still to
            // visit. Example: flags [F,T,F,T] remove 3 and then 1, leaving two rows; this relies
            // on each flag matching its adapter position.
            for(int i = select_num - 1; i >= 0; i--){
                if(selectedFlags.get(i)){
                    noteAdapter.getData().remove(i);
                    selectedFlags.remove(i);
                    noteAdapter.notifyItemRemoved(i);
                }
            }
            // exitEditMode also runs 100 ms later, after the removals have been posted.
            new Handler().postDelayed(this::exitEditMode, 100);
        }
        // An emptied list rebuilds the menu.
        if(noteAdapter.getData().size() == 0){
            getActivity().invalidateOptionsMenu();
        }
    }

    private boolean isEmptyWithToast() {
        if (selectedNotes.size() == 0) {
            ToastUtils.showShort(getString(R.string.r8));
            return true;
        }
        return false;
    }

    private void toggleSelectAll() {
        // The menu is rebuilt first, then the new state is applied to every row.
        isAllSelected = !isAllSelected;
        getActivity().invalidateOptionsMenu();
        selectAll(isAllSelected);
    }

    private void selectAll(boolean isSelectAll) {
        // Rebuilt from scratch, so deselecting all leaves selectedNotes empty; each row's checked
        // state, flag and icon are written at its index.
        selectedNotes.clear();
        List<Note> all = noteAdapter.getData();
        Note item;
        for (int i = 0; i < all.size(); i++) {
            item = all.get(i);
            item.setChecked(isSelectAll);
            if(isSelectAll){
                selectedNotes.add(item);
            }
            selectedFlags.set(i, isSelectAll);
            updateItemCheck(i, item);
        }
    }

    private void updateItemCheck(int position, Note item) {
        if(item == null){
            return;
        }
        // When the row is on screen, the icon is redrawn directly, or hidden outside edit mode;
        // otherwise the adapter rebinds that position.
        ImageView ivChecked = (ImageView) noteAdapter.getViewByPosition(mRecyclerView, position, R.id.x0);
        if (ivChecked != null) {
            if (isEditMode) {
                noteAdapter.updateCheckIcon(ivChecked, item);
            } else {
                ivChecked.setVisibility(View.GONE);
            }
        } else {
            noteAdapter.notifyItemChanged(position);
        }
    }

    public void exitEditMode() {
        // Clears every selection store (row check marks, isAllSelected, selectedNotes and
        // selectedFlags), then shows the FAB and rebuilds the menu for normal mode.
        isEditMode = false;
        noteAdapter.setCheckVisible(false);
        refreshAllItems();
        noteAdapter.clearChecked();
        isAllSelected = false;
        selectedNotes.clear();
        resetSelectedFlags();
        mFabBtn.show();
        getActivity().invalidateOptionsMenu();
    }

    private void resetSelectedFlags() {
        for(int i = 0; i < selectedFlags.size(); i++){
            selectedFlags.set(i, false);
        }
    }

    private void refreshAllItems() {
        for(int i = 0; i < noteAdapter.getData().size(); i++){
            updateItemCheck(i, noteAdapter.getData().get(i));
        }
    }

    private void enterEditMode() {
        isEditMode = true;
        // Resetting the flag lets the toolbar animation play when the menu is next prepared.
        animateOnLayout = true;
        noteAdapter.setCheckVisible(true);
        getActivity().invalidateOptionsMenu();
    }

    //**************mvp***************

    @Override public void hideLoading() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override public void showError(String msg) {
        // Clears the progress display before the long toast with the message.
        dismissProgress();
        ToastUtils.showLong(msg);
    }

    @Override public void showNotes(List<Note> notes) {
        // The adapter receives the same list object as allNotes, which the reference check in
        // onEvent(NoteWrapper) depends on.
        allNotes = notes;
        noteAdapter.setNewData(notes);
        noteAdapter.setEmptyView(R.layout.e8, (ViewGroup) mRecyclerView.getParent());
        if(getActivity() != null){
            getActivity().invalidateOptionsMenu();
        }

        // Flags are rebuilt to one false per loaded note, dropping any earlier selection.
        selectedFlags.clear();
        for(int i = 0; i < notes.size(); i++){
            selectedFlags.add(false);
        }

        if(mFabBtn != null){
            if(mFabBtn.getVisibility() != View.VISIBLE){
                mFabBtn.show();
            }
        }

    }
    //**************mvp***************

    @OnClick(R.id.jd) public void onViewClicked () {
        // Opens AddNoteActivity without the extra_alter_note and extra_note extras that a tap on a
        // note sends.
        startActivity(new Intent(getActivity(), AddNoteActivity.class));
    }

}
