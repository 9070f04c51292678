/*
 * Shows a two-level list loaded as JSON from a remote server: first the categories, then the
 * topics of one category. It also offers a search over seven fixed categories and a navigation
 * drawer of app actions. onCreate reads the ch, link and td extras and calls showlistview1 or
 * showlistview2. Each of these rebuilds the header, title and adapter, then queues a Volley
 * request whose callback fills the list. The fields ch, category and td carry the current screen
 * between calls. invalidateOptionsMenu makes onCreateOptionsMenu read ch again, and tapping a
 * topic posts its view count plus one, then opens Image.
 */
package son.meovat;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer listener, so every drawer tap arrives in onNavigationItemSelected.
 */
public class gapgiayActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Category key used to build the topic and update URLs. With the default "_1", replace("_1",
     * "") leaves an empty key, so the topic URL ends in "getdata_cd_.php".
     */
    public String category = "_1";
    /**
     * Category list endpoint; GetData expects a JSON array whose objects carry ID, Tieude, Somuc
     * and Link.
     */
    String urlGetData = "https://data-server.example/MeoVatCuocSong/getdata2.php";
    String urlGetData_cd;
    ListView lv;
    BinderData adapter;
    BinderData_cd adapter_cd;
    /**
     * Backs adapter; showlistview1 replaces it with a new list on each call.
     */
    ArrayList<Meovat> arrayMeoVat;
    /**
     * Backs adapter_cd for both the topic list and search results. showlistview2 and
     * searchlistview each replace it, and searchlistview's responses compare against it to detect
     * that they are stale.
     */
    ArrayList<Chuyende> arrayChuyenDe;
    /**
     * Local store read while building topic rows, to mark topics already saved there; it is opened
     * and closed around each row.
     */
    MyDatabase1 database1 = new MyDatabase1(this);
    private AdView mAdView;
    /**
     * Which list is showing: "1" for categories, "2" for one category's topics.
     * onCreateOptionsMenu shows Home only for "2", and closing the search view redraws the list it
     * names.
     */
    public String ch;
    /**
     * Title of the current category, shown in the action bar by showlistview2 and passed to Image
     * as "td".
     */
    public String td;
    String urlUpdate;
    // One request queue serves every load, search and view-count update of this screen.
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before any load, because the showlistview call at the end of onCreate queues its
        // request on this queue.
        requestQueue = Volley.newRequestQueue(this);
        // The initialization result is ignored; the ad request below is sent without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        // The floating button opens Sothich and leaves this screen's fields unchanged.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(gapgiayActivity.this, Sothich.class);
                startActivity(intent);
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the drawer; syncState sets the icon to
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Without extras, getExtras() returns null and the call throws, so ch falls back to "1". A
        // missing "ch" key gives null and the same fallback.
        try {
            this.ch = getIntent().getExtras().getString("ch");
            if (ch == null) {
                ch = "1";
            }
        } catch (Exception e) {
            Log.e("Lỗi", "Đang tải ngoại lệ");
            ch = "1";
        }
        // Keeps only the part of the link before the first "_", so "skcs_1" becomes "skcs". If the
        // link has no "_", substring(0, -1) throws and category keeps the whole link. If there are
        // no extras, category keeps "_1".
        try {
            category = getIntent().getExtras().getString("link");
            int vitribatdau = this.category.indexOf("_");
            category = category.substring(0, vitribatdau);
        } catch (Exception e) {
            Log.e("Lỗi", "Đang tải ngoại lệ");
        }
        try {
            // td stays null when there are no extras or no "td" key.
            this.td = getIntent().getExtras().getString("td");
        } catch (Exception e) {
            Log.e("Lỗi", "Đang tải ngoại lệ");
        }
        try {
            // A ch other than "1" or "2" shows no list. The try keeps a failure while drawing from
            // ending onCreate.
            if (ch.equals("1")) {
                showlistview1();
            } else if (ch.equals("2")) {
                showlistview2();
            }

        } catch (Exception e) {
            Log.e("Lỗi", "Đang tải ngoại lệ");
        }

    }

    /**
     * Builds the category list and resets the drawer header and titles. It is called from
     * onCreate, from the Home option and when the search view closes in category mode. Each call
     * makes a new list and adapter and sends a fresh request, so rows from earlier loads never mix
     * in.
     */
    public void showlistview1() {
        ch = "1";
        NavigationView navi = findViewById(R.id.nav_view);
        View headerLayout = navi.getHeaderView(0);
        TextView tv_drawer = headerLayout.findViewById(R.id.tv_drawer);
        TextView appname = headerLayout.findViewById(R.id.appname);
        // The greeting reflects the hour when the list is built, not when the drawer is opened.
        tv_drawer.setText(loichao());
        appname.setText(R.string.app_name);
        Menu nav_Menu = navi.getMenu();
        MenuItem Cummu = nav_Menu.findItem(R.id.Commu);
        MenuItem inf = nav_Menu.findItem(R.id.info);
        MenuItem more = nav_Menu.findItem(R.id.more);
        MenuItem Intro = nav_Menu.findItem(R.id.Intro);
        MenuItem send_mail = nav_Menu.findItem(R.id.sent_email);
        inf.setTitle(R.string.inf);
        more.setTitle(R.string.mor);
        send_mail.setTitle(R.string.sent_mail);
        Cummu.setTitle(R.string.comu);
        Intro.setTitle(R.string.intro);
        this.getSupportActionBar().setTitle(Html.fromHtml("<font face=\"serif\">" + getString(R.string.home) + "</font>"));
        // Makes the system run onCreateOptionsMenu again, which now hides Home because ch is "1".
        invalidateOptionsMenu();

        lv = findViewById(R.id.list);
        arrayMeoVat = new ArrayList<>();
        adapter = new BinderData(this, R.layout.list_row, arrayMeoVat);
        lv.setAdapter(adapter);
        // The list stays empty until GetData's response arrives.
        this.GetData(urlGetData);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // category gets the full link, for example "hh_1". showlistview2 removes "_1" when it
                // builds the URL, which gives "getdata_cd_hh.php".
                category = adapter.getlink(i);
                td = adapter.gettieude(i);
                showlistview2();
            }
        });
    }


    /**
     * Loads the category array from Url and refills arrayMeoVat with it. The list is cleared only
     * when a response arrives, so a failed request leaves the list as it was. An object with a
     * missing or mistyped field is skipped with a toast while the rest still load, and the adapter
     * is notified once after the loop.
     */
    private void GetData(String Url) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        arrayMeoVat.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject object = response.getJSONObject(i);
                                arrayMeoVat.add(new Meovat(
                                        object.getInt("ID"),
                                        object.getString("Tieude"),
                                        object.getInt("Somuc"),
                                        object.getString("Link")
                                ));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(gapgiayActivity.this, "Lỗi 1", Toast.LENGTH_SHORT).show();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        // The message has Volley's error description appended to it.
                        Toast.makeText(gapgiayActivity.this, "Không tải được dữ liệu, kiểm tra kết nối internet" + err.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Builds the topic list for the category. Setting ch to "2" and redrawing the menu makes Home
     * visible.
     */
    public void showlistview2() {
        ch = "2";
        NavigationView navi = findViewById(R.id.nav_view);
        View headerLayout = navi.getHeaderView(0);
        TextView tv_drawer = headerLayout.findViewById(R.id.tv_drawer);
        TextView appname = headerLayout.findViewById(R.id.appname);
        tv_drawer.setText(loichao());
        appname.setText(R.string.app_name);
        Menu nav_Menu = navi.getMenu();
        MenuItem Cummu = nav_Menu.findItem(R.id.Commu);
        MenuItem inf = nav_Menu.findItem(R.id.info);
        MenuItem more = nav_Menu.findItem(R.id.more);
        MenuItem Intro = nav_Menu.findItem(R.id.Intro);
        MenuItem send_mail = nav_Menu.findItem(R.id.sent_email);
        inf.setTitle(R.string.inf);
        more.setTitle(R.string.mor);
        send_mail.setTitle(R.string.sent_mail);
        Cummu.setTitle(R.string.comu);

        Intro.setTitle(R.string.intro);
        // td comes from the tapped category row or from the "td" extra.
        this.getSupportActionBar().setTitle(Html.fromHtml("<font face=\"serif\">" + this.td + "</font>"));
        invalidateOptionsMenu();
        lv = findViewById(R.id.list);
        // A new list and adapter on each call, so search results or older topics drop out of view.
        arrayChuyenDe = new ArrayList<>();
        adapter_cd = new BinderData_cd(this, R.layout.list_row, arrayChuyenDe);
        lv.setAdapter(adapter_cd);
        // For example, category = "skcs_1" or "skcs" both give ".../getdata_cd_skcs.php".
        this.urlGetData_cd = "https://data-server.example/MeoVatCuocSong/getdata_cd_" + category.replace("_1", "") + ".php";
        GetData_cd(urlGetData_cd);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Entries with these times are ad links rather than topics
                if (adapter_cd.getthoigian(i).equals("0:00")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.Ad1_link)));
                    startActivity(intent);
                } else if (adapter_cd.getthoigian(i).equals("0:01")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.Ad2_link)));
                    startActivity(intent);
                } else {
                    // Uses the same category key as the list, so "hh" gives ".../update_hh.php".
                    // The update is only queued; Image opens without waiting for its reply.
                    urlUpdate = "https://data-server.example/MeoVatCuocSong/update_" + category.replace("_1", "") + ".php";
                    CapNhatView(urlUpdate, adapter_cd.getid(i), adapter_cd.getViewCount(i));
                    Intent intent = new Intent();
                    intent.setClass(gapgiayActivity.this, Image.class);
                    Bundle bundle = new Bundle();
                    // "id" carries the row position, not the topic's ID field, and "view" is the
                    // count as read before the update.
                    bundle.putInt("id", i);
                    bundle.putString("td", td);
                    bundle.putString("chuyende", adapter_cd.gettieude(i));
                    bundle.putString("link", adapter_cd.getlink(i));
                    bundle.putString("thoigian", adapter_cd.getthoigian(i));
                    bundle.putInt("view", adapter_cd.getViewCount(i));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the category's topics into arrayChuyenDe in server order and marks each one through
     * the local database. The database is opened and scanned once per JSON object, so the work
     * grows with topics times stored rows. A malformed object is skipped with a toast.
     */
    private void GetData_cd(String Url) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        arrayChuyenDe.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject object = response.getJSONObject(i);
                                // dem is 1 when the topic is already stored in the local database
                                int dem = 0;
                                database1.open();
                                if (database1.getData() != "") {
                                    // Scans local rows 0 to getidmax() - 1 and stops at the first
                                    // stored title exactly equal, case included, to this topic's
                                    // Tieude.
                                    for (int k = 0; k < database1.getidmax(); k++) {
                                        if (database1.getcd(k).equals(object.getString("Tieude"))) {
                                            dem = 1;
                                            break;
                                        }
                                    }
                                }
                                database1.close();
                                arrayChuyenDe.add(new Chuyende(
                                        object.getInt("ID"),
                                        object.getString("Tieude"),
                                        object.getString("Thoigian"),
                                        object.getString("Link"),
                                        object.getInt("View"),
                                        dem
                                ));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(gapgiayActivity.this, "Lỗi 1", Toast.LENGTH_SHORT).show();
                            }
                        }
                        adapter_cd.notifyDataSetChanged();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        Toast.makeText(gapgiayActivity.this, "Không tải được dữ liệu, kiểm tra kết nối internet", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Posts one topic's new view count to urlUpdate as the form fields Id and View, where View is
     * the shown count plus one. For example, id 7 with 41 views sends Id=7 and View=42. The reply
     * counts as success only when it reads "success" after trimming whitespace; any other reply
     * shows the update-error toast.
     */
    private void CapNhatView(String urlUpdate, final int id, final int view) {
        final StringRequest request = new StringRequest(Request.Method.POST, urlUpdate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.trim().equals("success")) {
                    Toast.makeText(gapgiayActivity.this, "Cập nhật thành công", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(gapgiayActivity.this, "Lỗi cập nhật!", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(gapgiayActivity.this, "Xảy ra lỗi, vui lòng thử lại!", Toast.LENGTH_SHORT).show();
                Log.d("AAA", "Lỗi!\n" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Id", String.valueOf(id));
                params.put("View", String.valueOf(view + 1));
                return params;
            }
        };
        requestQueue.add(request);
        // Clearing Volley's cache right after queuing means a later list load cannot be answered
        // from a cached copy that shows the old count.
        requestQueue.getCache().clear();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads when the activity is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a press with the drawer closed leaves the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs on the first menu creation and after each invalidateOptionsMenu from showlistview1
        // or showlistview2, so Home visibility follows ch. Each run inflates a fresh SearchView
        // and attaches new listeners.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem home = menu.findItem(R.id.home);
        if (ch.equals("2")) {
            home.setVisible(true);
        } else {
            home.setVisible(false);
        }
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Searchable info comes from this activity's manifest entry, found through
        // getComponentName().
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Lower-cases the typed text so searchlistview can match it against lower-cased
                // titles. Each keystroke starts a new set of seven requests, and an empty query
                // matches every title because contains("") is true.
                s = s.toLowerCase();
                searchlistview(s);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView's default handling.
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores the list named by ch, since search replaced the adapter without
                // changing ch. Returning false lets the SearchView still clear and collapse.
                switch (ch) {
                    case "1":
                        showlistview1();
                        break;
                    case "2":
                        showlistview2();
                        break;
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Searches topic titles across seven fixed categories by fetching each category's full topic
     * list and keeping the rows whose lower-cased Tieude contains query. query must already be
     * lower case. It reuses arrayChuyenDe and adapter_cd, so row taps read the search results.
     */
    public void searchlistview(final String query) {
        // Each key becomes ".../getdata_cd_<key>.php" once "_1" is removed, so "daytre_1" gives
        // getdata_cd_daytre.php.
        final String[] arr = {"skcs_1", "tnkh_1", "at_1", "daytre_1", "hd_1", "dth_1", "hh_1"};
        lv = findViewById(R.id.list);
        arrayChuyenDe = new ArrayList<>();
        adapter_cd = new BinderData_cd(this, R.layout.list_row, arrayChuyenDe);
        lv.setAdapter(adapter_cd);
        // The seven responses arrive in any order and are appended to the same list. Results are
        // grouped by response, not by category order, and the adapter is refreshed after each one.
        // A response that comes after a newer search or list has replaced this list is dropped.
        arrayChuyenDe.clear();
        final ArrayList<Chuyende> results = arrayChuyenDe;
        // Query every category and collect the topics whose title matches
        for (int j = 0; j < arr.length; j++) {
            // urlGetData_cd is overwritten on each pass and holds the last category's URL after
            // the loop; each request keeps the URL it was built with.
            this.urlGetData_cd = "http://data-server.example/MeoVatCuocSong/getdata_cd_" + arr[j].replace("_1", "") + ".php";
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, urlGetData_cd, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (results != arrayChuyenDe) {
                                return;
                            }
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject object = response.getJSONObject(i);
                                    // Substring match on the lower-cased title: Tieude "Clean
                                    // Glass" becomes "clean glass", which matches the query
                                    // "glass".
                                    if (object.getString("Tieude").toLowerCase().contains(query)) {
                                        int dem = 0;
                                        database1.open();
                                        if (database1.getData() != "") {
                                            for (int k = 0; k < database1.getidmax(); k++) {
                                                if (database1.getcd(k).equals(object.getString("Tieude"))) {
                                                    dem = 1;
                                                    break;
                                                }
                                            }
                                        }
                                        database1.close();
                                        arrayChuyenDe.add(new Chuyende(
                                                object.getInt("ID"),
                                                object.getString("Tieude"),
                                                object.getString("Thoigian"),
                                                object.getString("Link"),
                                                object.getInt("View"),
                                                dem
                                        ));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(gapgiayActivity.this, "Lỗi 1", Toast.LENGTH_SHORT).show();
                                }
                            }
                            adapter_cd.notifyDataSetChanged();
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError err) {
                            Toast.makeText(gapgiayActivity.this, "Không tải được dữ liệu, kiểm tra kết nối internet", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            requestQueue.add(jsonArrayRequest);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Takes the key from the row's own link because results mix categories, so
                // "skcs_1" gives "skcs" and ".../update_skcs.php". This also changes the shared
                // category, and a later showlistview2, for example on closing search in topic
                // mode, loads that key.
                category = adapter_cd.getlink(i);
                int vitribatdau = category.indexOf("_");
                category = category.substring(0, vitribatdau);
                urlUpdate = "http://data-server.example/MeoVatCuocSong/update_" + category.replace("_1", "") + ".php";
                CapNhatView(urlUpdate, adapter_cd.getid(i), adapter_cd.getViewCount(i));
                String[] arr1 = {"skcs_1", "tnkh_1", "at_1", "daytre_1", "hd_1", "dth_1", "hh_1"};
                for (int k = 0; k < arr1.length; k++) {
                    if (arr1[k].replace("_1", "").equals(category)) {
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(gapgiayActivity.this, Image.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", i);
                // In category mode, td is taken from the first of the first seven categories whose
                // link contains the key; this expects arrayMeoVat to hold at least seven entries.
                // If none match, or in topic mode, td keeps its current value.
                if (ch.equals("1")) {
                    for (int k = 0; k < 7; k++) {
                        if (arrayMeoVat.get(k).getLink().contains(category)) {
                            td = arrayMeoVat.get(k).getTieuDe();
                            break;
                        }
                    }
                }
                // Unlike a tap in the topic list, no "view" extra is added here.
                bundle.putString("td", td);
                bundle.putString("chuyende", adapter_cd.gettieude(i));
                bundle.putString("link", adapter_cd.getlink(i));
                bundle.putString("thoigian", adapter_cd.getthoigian(i));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home reloads the category list, and super still runs for every item, Home included.
        int id = item.getItemId();
        if (id == R.id.home) {
            showlistview1();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds, shows and returns the info dialog; the only caller ignores the returned dialog.
     * Because the dialog is not cancelable, only its buttons close it. Exit does nothing beyond
     * the dismissal every dialog button performs.
     */
    private AlertDialog taoMotAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.inf);
        builder.setMessage(R.string.Infomation);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.applink)));
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setIcon(R.drawable.contact6);
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.sent_email:
                // Subject and body are left empty for the user to fill in.
                sendemail("", "");
                break;
            case R.id.more:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.omachi_link)));
                startActivity(intent);
                break;
            case R.id.info:
                taoMotAlertDialog();
                break;
            case R.id.share:
                share();
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Addresses a message to R.string.gmail with the given subject and text, typed message/rfc822
     * so the chooser offers apps that handle that type. The catch covers an
     * ActivityNotFoundException thrown while starting the chooser. The "Finished" log only means
     * the chooser was started.
     */
    protected void sendemail(String subject, String content) {
        Log.i("Send email", "");
        String[] TO = {getString(R.string.gmail)};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            Log.i("Finished sending email", "");
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(gapgiayActivity.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the store link as plain text with no chooser, leaving the choice of app to the system.
     * An ActivityNotFoundException shows the failure toast.
     */
    protected void share() {
        Log.i("Share App", "");
        Intent sharing_intent = new Intent();
        sharing_intent.setAction(Intent.ACTION_SEND);
        sharing_intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=son.meovat");
        sharing_intent.setType("text/plain");
        try {
            startActivity(sharing_intent);
            Log.i("Finished share", "");
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(gapgiayActivity.this,
                    "Chia sẻ thất bại", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks a greeting by the device's current hour in 24-hour form. Hours 0 to 11 give
     * R.string.sang, 12 to 17 give R.string.chieu and 18 to 23 give R.string.toi, so 14:30 gives
     * chieu.
     */
    public String loichao() {
        String time;
        Calendar cal = Calendar.getInstance();
        int hr = cal.get(Calendar.HOUR_OF_DAY);
        if (hr < 12)
            time = getString(R.string.sang);
        else if (hr >= 12 & hr < 18)
            time = getString(R.string.chieu);
        else if (hr >= 18)
            time = getString(R.string.toi);
        else
            time = "";
        return time;
    }
}
