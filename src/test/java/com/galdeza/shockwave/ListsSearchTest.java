/*
 * Robolectric tests drive the app's list and search screens against a local replacement server,
 * which is started once for the class and stopped after it. Two helpers walk a view tree
 * depth-first: one finds the first RecyclerView with enough rows, the other finds the first view
 * with a click listener. awaitList waits on the first helper, and open builds a screen from an
 * intent that is retargeted at a given class. The tests check the rows loaded from the server, the
 * router intents, the divider geometry, a retry after a server outage, and the search box, its
 * history and its results. The retry test stops the shared server and restarts it, so it reassigns
 * the static field.
 */
package com.galdeza.shockwave;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galdeza.shockwave.ui.ActivitiesActivity;
import com.galdeza.shockwave.ui.MoreListActivity;
import com.galdeza.shockwave.ui.MyGaldeZaActivity;
import com.galdeza.shockwave.ui.NearVideoActivity;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.SearchActivity;
import com.galdeza.shockwave.ui.StarDetailActivity;
import com.galdeza.shockwave.ui.fragment.ClassificationFragment;
import com.galdeza.shockwave.ui.fragment.LiveListFragment;
import com.galdeza.shockwave.ui.fragment.SearchResultFragment;
import com.galdeza.shockwave.util.ListDividerDecoration;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.SearchHistoryService;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.galdeza.shockwave.ShellTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 (list screens) and 13 (search). */
@RunWith(RobolectricTestRunner.class)
public class ListsSearchTest {
    /**
     * Shared by every test in the class. The retry test replaces it after stopping it, so
     * stopServer always stops the current instance.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The first list on screen holding at least min rows, or null. */
    static RecyclerView list(View v, int min) {
        // Pre-order search: a RecyclerView matches only when it has an adapter with at least min
        // items. A RecyclerView that falls short is still a ViewGroup, so its children are
        // searched next. A min of 0 accepts any list that has an adapter.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() >= min) return (RecyclerView) v;
        // Children are tried in index order, so the earliest matching list in layout order wins.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i), min);
                if (r != null) return r;
            }
        return null;
    }

    /** The view of a row that takes the user's tap. */
    static View clickable(View v) {
        // A row that has its own click listener is returned before its children are looked at.
        // Null comes back when no view in the subtree has a listener.
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }

    /**
     * Fails with the activity's simple class name if no matching list appears. The tree is
     * searched a second time for the return value because the lambda's result is not kept.
     */
    static RecyclerView awaitList(Activity a, int min) {
        assertTrue(a.getClass().getSimpleName(), waitFor(() -> list(a.getWindow().getDecorView(), min) != null));
        return list(a.getWindow().getDecorView(), min);
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setClass overwrites any component the intent already names, so an intent captured from
        // another activity is sent to screen. setup drives create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void listScreensShowTheServerRows() {
        // A bare Activity is the caller, so the intent that ProgramLauncher starts can be read
        // back from its shadow instead of being run.
        Activity caller = Robolectric.setupActivity(Activity.class);
        ProgramLauncher.openClassification(caller, "film", "电影");
        Intent classification = shadowOf(caller).getNextStartedActivity();
        assertNotNull(ScreenSteps.waitForText(open(com.galdeza.shockwave.ui.ClassificationActivity.class, classification), "会员电影"));
        assertNotNull("the related videos", ScreenSteps.waitForText(open(StarDetailActivity.class, new Intent().putExtra("starId", "P1").putExtra("starName", "长城纪录片")), "会员电影"));
        awaitList(open(MyGaldeZaActivity.class, new Intent().putExtra("title", "我的")), 1);
        awaitList(open(ActivitiesActivity.class, new Intent()), 1);
        // The near-videos screen needs a location: the permission is granted, GPS is enabled and a
        // fix at 39.9, 116.4 is simulated, all before the screen opens.
        LocationManager locations = (LocationManager) caller.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location beijing = new Location(LocationManager.GPS_PROVIDER);
        beijing.setLatitude(39.9);
        beijing.setLongitude(116.4);
        shadowOf(locations).simulateLocation(beijing);
        Activity near = open(NearVideoActivity.class, new Intent().putExtra("title", "附近的人在看"));
        // Exactly two rows are expected: per the message, one live entry and the list's end row.
        assertEquals("the live near Beijing and the list's end", 2, awaitList(near, 2).getAdapter().getItemCount());
        assertNotNull(ScreenSteps.waitForText(near, "小美的直播间"));
    }

    /** A classification that failed to load offers a retry, which loads its rows once the server answers. */
    @Test
    public void classificationRetriesAfterAFailedLoad() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        ProgramLauncher.openClassification(caller, "film", "电影");
        // The server is stopped before the screen is built, so the screen's first load fails.
        server.stop();
        Activity list = open(com.galdeza.shockwave.ui.ClassificationActivity.class, shadowOf(caller).getNextStartedActivity());
        String retry = list.getString(R.string.click_retry);
        boolean offered = waitFor(() -> ScreenSteps.findText(list.getWindow().getDecorView(), retry) != null);
        // The server is restarted before the assertion, so a failure here still leaves a running
        // server for later tests and for stopServer.
        server = ReplacementServer.start();
        assertTrue(offered);
        ScreenSteps.press(ScreenSteps.findText(list.getWindow().getDecorView(), retry));
        assertNotNull(ScreenSteps.waitForText(list, "会员电影"));
        // an answer without a body leaves the rows shown
        ((ClassificationFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.container)).success(null, null);
        ScreenSteps.idle();
        assertNotNull(ScreenSteps.findText(list.getWindow().getDecorView(), "会员电影"));
    }

    /** A vertical list's divider lies in the gap kept below each row. */
    @Test
    public void dividerFillsTheGapBelowEachRow() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        // A 2 px red divider for a vertical list. The test expects 2 px to be added below each row
        // and the divider to be drawn in that gap.
        list.addItemDecoration(new ListDividerDecoration(screen, LinearLayoutManager.VERTICAL, 2, Color.RED));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(screen);
                // Two rows of 50 px fit in the 200 px high list, so both are laid out as children.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 2; }
        });
        screen.setContentView(list, new ViewGroup.LayoutParams(100, 200));
        ScreenSteps.idle();
        Canvas canvas = new Canvas();
        list.draw(canvas);
        View last = list.getChildAt(1);
        // With the divider offset added, the first row spans 0 to 50 and its gap ends at 52. The
        // second row then spans 52 to 102, and its decorated bottom is 104.
        assertEquals(last.getBottom() + 2, list.getLayoutManager().getDecoratedBottom(last));
        // The last rectangle drawn is taken as the last row's divider. It must span the full 100
        // px width, from the row's bottom to 2 px below it.
        ShadowCanvas.RectPaintHistoryEvent divider = shadowOf(canvas).getLastDrawnRect();
        assertEquals(Arrays.asList(0f, (float) last.getBottom(), 100f, last.getBottom() + 2f),
                Arrays.asList(divider.left, divider.top, divider.right, divider.bottom));
    }

    @Test
    public void moreListRowOpensThroughTheRouter() {
        Activity tv = ScreenSteps.host(LiveListFragment.newInstance()); // 电视台's column 卫视: its 更多
        // The more button is looked up under the parent of the view that shows the column's title.
        ScreenSteps.press(((View) ScreenSteps.waitForText(tv, "卫视").getParent()).findViewById(R.id.view_more));
        // The started MoreListActivity intent is waited for and then opened as a screen.
        Activity more = ScreenSteps.open(ScreenSteps.waitForStarted(MoreListActivity.class.getName()));
        RecyclerView rows = awaitList(more, 1);
        // awaitList only checks the adapter's count; the rows must also be laid out before child 0
        // exists.
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        ScreenSteps.press(clickable(rows.getChildAt(0)));
        Intent next = shadowOf(more).getNextStartedActivity();
        // Tapping the first row must route to the player, with the row's id L1 as the docID extra.
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L1", next.getStringExtra("docID"));
    }

    @Test
    public void searchKeywordKeepsTheSpaceBetweenWords() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        input.setText("长城");
        // Appending piece by piece mimics typing; the assertion checks that the space between the
        // words is not trimmed.
        input.append(" "); // typed key by key: the space stays for the next word
        input.append("纪录片");
        assertEquals("长城 纪录片", input.getText().toString());
    }

    @Test
    public void searchShowsHotKeywordsKeepsHistoryAndFindsPrograms() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // At least four rows are expected in the first list found, which is the hot keyword list
        // according to the test's name.
        awaitList(search, 4);

        EditText input = search.findViewById(R.id.search_input);
        // With an empty box, the search action must show a toast instead of searching.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        input.setText("长城");
        ScreenSteps.press(search.findViewById(R.id.search_btn));
        // Runs the queued main-looper work, so the history write and the fragment commit happen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // History is read through a new SearchHistoryService on the same context, not through the
        // screen's own instance.
        assertTrue(new SearchHistoryService(search).getHistory().contains("长城"));
        android.support.v4.app.Fragment result = search.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(result instanceof SearchResultFragment);
        assertTrue(waitFor(() -> list(result.getView(), 1) != null));
        // This keyword must find exactly one program.
        assertEquals(1, list(result.getView(), 1).getAdapter().getItemCount());

        // A keyword with no match must show the empty-result text.
        input.setText("无此节目");
        ScreenSteps.press(search.findViewById(R.id.search_btn));
        assertNotNull(ScreenSteps.waitForText(search, "没有找到相关节目"));
    }
}
