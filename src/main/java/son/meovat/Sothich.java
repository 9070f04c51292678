/*
 * Shows a list of rows read from a local database (MyDatabase1) with titles, topics, times, links
 * and view counts, and keeps a count label above it. Tapping a row posts an incremented view count
 * to a server script chosen from the row's link, then opens Image with that row's fields. Rows can
 * be deleted by long press or by the swipe menu, all at once from the options menu, or filtered by
 * topic through the search box. Each path rebuilds the shared dataCollection from the database,
 * which every handler opens before use and closes after. A navigation drawer offers an info
 * dialog, an external link, sharing and email.
 */
package son.meovat;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sothich extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener {
	
	/**
	 * One map per shown row, keyed by the KEY_ constants; showlistview and searchlistview replace
	 * it, while the delete handlers clear and refill the same object, and every click handler
	 * reads it by list position.
	 */
	List<HashMap<String, String>> dataCollection;
	
	/**
	 * KEY_ID stores the database index the row was read at, not the stored row id; the delete
	 * handlers pass it through getid to reach the real row.
	 */
	static final String KEY_ID = "id";
	static final String KEY_tieude = "tieude";
	static final String KEY_chuyende = "chuyende";
	static final String KEY_thoigian = "thoigian";
	static final String KEY_LINK = "link";
	static final String KEY_VI = "hienthi";

	/**
	 * urlUpdate and prefix are rebuilt on every row tap and only read inside that tap.
	 */
	String urlUpdate;
	BinderData_thich adapter;
	private SwipeMenuListView list;
	/**
	 * Created with the activity as context when the field initialises; each use below brackets its
	 * reads with open and close.
	 */
	MyDatabase1 database1 = new MyDatabase1(this);
	TextView tv1;

	String prefix;
	// One request queue serves every view-count update of this screen.
	RequestQueue requestQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thich);
		// Built before any list listener exists, so CapNhatView always finds a queue; onDestroy
		// stops it.
		requestQueue = Volley.newRequestQueue(this);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		tv1 = findViewById(R.id.textView1);
		list = findViewById(R.id.list);
		FloatingActionButton fab = findViewById(R.id.fab);
		// Opens gapgiayActivity with the extra "ch" set to "1".
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("ch", "1");
				intent.setClass(Sothich.this, gapgiayActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		View header = navigationView.getHeaderView(0);
		TextView tv_drawer = header.findViewById(R.id.tv_drawer);
		TextView appname = header.findViewById(R.id.appname);

		// The header greeting depends on the current hour, as chosen in loichao.
		tv_drawer.setText(loichao());
		appname.setText(R.string.app_name);
		Menu menu = navigationView.getMenu();
		MenuItem commu = menu.findItem(R.id.Commu);
		MenuItem info = menu.findItem(R.id.info);
		MenuItem more = menu.findItem(R.id.more);
		MenuItem intro = menu.findItem(R.id.Intro);
		MenuItem email = menu.findItem(R.id.sent_email);
		info.setTitle(R.string.inf);
		more.setTitle(R.string.mor);
		email.setTitle(R.string.sent_mail);
		commu.setTitle(R.string.comu);
		intro.setTitle(R.string.intro);
		// Html.fromHtml wraps the title in a serif font tag, so the action bar shows it in that
		// face.
		getSupportActionBar().setTitle(
				Html.fromHtml("<font face=\"serif\">"
						+ getString(R.string.favorite) + "</font>"));
		// Sets the count label once here; showlistview sets it again from the same database.
		database1.open();
		if (database1.getData() != "") {
			tv1.setText(String.valueOf(database1.getidmax()) + " "
					+ getString(R.string.fold));
		} else {
			tv1.setText("Chưa có " + getString(R.string.fold) + " yêu thích");
		}
		database1.close();
		// The list must be filled before the swipe menu is attached, because setSwipeListView
		// builds its adapter from dataCollection.
		showlistview();
		setSwipeListView();

	}

	/**
	 * Rebuilds dataCollection from every database index from 0 up to getidmax, gives the list a
	 * fresh adapter over it, and attaches the tap and long-press handlers. An exception anywhere
	 * in the block is only logged, leaving any later handlers unset, and the database is still
	 * closed at the end.
	 */
	public void showlistview() {
		database1.open();
		try {
			if (database1.getData() != "") {
				tv1.setText(String.valueOf(database1.getidmax()) + " "
						+ getString(R.string.fold));
			} else {
				tv1.setText("Chưa có " + getString(R.string.fold)
						+ " yêu thích");
			}
			dataCollection = new ArrayList<HashMap<String, String>>();
			if (database1.getData() != "") {
				// getidmax is used as the row count, so each i from 0 to getidmax minus one is
				// passed to the field getters.
				for (int i = 0; i < database1.getidmax(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(KEY_ID, String.valueOf(i));
					map.put(KEY_tieude, database1.gettd(i));
					map.put(KEY_chuyende, database1.getcd(i));
					map.put(KEY_thoigian, database1.gettg(i));
					map.put(KEY_LINK, database1.getli(i));
					map.put(KEY_VI, String.valueOf(database1.getvi(i)));

					dataCollection.add(map);
				}
			} else
				dataCollection.clear();
			adapter = new BinderData_thich(Sothich.this,
					dataCollection);
			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int position, long arg3) {
					// The link must contain an underscore: the text before the first one picks the
					// update script, so a link "abc_12" gives prefix "abc" and update_abc.php;
					// without one indexOf returns -1 and substring throws.
					prefix = adapter.getlink(position);
					int underscoreIndex = prefix.indexOf("_");
					prefix = prefix.substring(0, underscoreIndex);
					urlUpdate = "https://meovat-update.example/MeoVatCuocSong/update_"
							+ prefix + ".php";
					// The update is queued asynchronously, so Image starts at once without waiting
					// for the server's reply.
					CapNhatView(urlUpdate, adapter.getid(position),
							adapter.getViewCount(position));
					Intent intent = new Intent();
					intent.setClass(Sothich.this,
							Image.class);
					Bundle bundle = new Bundle();
					// The extras are read from dataCollection at the clicked position, so that
					// list must match what the adapter shows.
					bundle.putString("td", dataCollection.get(position)
							.get(KEY_tieude));
					bundle.putString("chuyende", dataCollection.get(position)
							.get(KEY_chuyende));
					bundle.putString("thoigian", dataCollection.get(position)
							.get(KEY_thoigian));
					bundle.putString("link", dataCollection.get(position)
							.get(KEY_LINK));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// Returning true consumes the long press, so no tap follows it; the dialog offers
			// delete or exit.
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View view,
						final int position, long id) {
					AlertDialog.Builder adb = new AlertDialog.Builder(
							Sothich.this);
					adb.setTitle(R.string.viewordelete);
					adb.setIcon(R.drawable.erase1);
					adb.setCancelable(false);
					// The shared input_user_name layout is reused and its two buttons are
					// relabelled for a single-row delete.
					final View dialogLayout = LayoutInflater.from(
							Sothich.this).inflate(R.layout.input_user_name,
							null);
					adb.setView(dialogLayout);
					final AlertDialog alertDialog = adb.create();
					alertDialog.show();
					Button deleteall = dialogLayout
							.findViewById(R.id.button_deleteall);
					deleteall.setText(R.string.delete);
					deleteall.setAllCaps(true);
					deleteall.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							database1.open();
							// The row is deleted by the id of the database row that the shown row's
							// KEY_ID names, so a row of a search result deletes its source row.
							database1.DeleteDb(database1.getid(Integer.parseInt(dataCollection.get(position).get(KEY_ID))));
							alertDialog.cancel();
							// After the delete the label and dataCollection are rebuilt from every
							// database row, so any search filter in effect is dropped.
							if (database1.getData() != "") {
								tv1.setText(String.valueOf(database1.getidmax())
										+ " " + getString(R.string.fold));
							} else {
								tv1.setText("Chưa có " + getString(R.string.fold)
										+ " yêu thích");
							}
							if (database1.getData() != "") {
								dataCollection.clear();
								for (int i = 0; i < database1.getidmax(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put(KEY_ID, String.valueOf(i));
									map.put(KEY_tieude, database1.gettd(i));
									map.put(KEY_chuyende, database1.getcd(i));
									map.put(KEY_thoigian, database1.gettg(i));
									map.put(KEY_LINK, database1.getli(i));
									map.put(KEY_VI, String.valueOf(database1.getvi(i)));
									dataCollection.add(map);
								}
								// The adapter in the field is reattached and told its data
								// changed, so the list redraws from the refilled rows.
								list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								database1.close();
							} else {
								dataCollection.clear();
								list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								database1.close();
							}
						}
					});
					Button cancel = dialogLayout
							.findViewById(R.id.button_exit);
					cancel.setText(R.string.exit);
					cancel.setAllCaps(true);
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.cancel();
						}
					});
					return true;
				}
			});
		} catch (Exception e) {
			// Only a fixed message is logged; the exception itself is not written out.
			Log.e("Lỗi", "Đang tải ngoại lệ");
		}
		database1.close();
	}

	/**
	 * Posts the row's Id and its view count plus one to url, then shows a toast for a reply whose
	 * trimmed text is "success", a different toast for any other reply, and a third on a network
	 * error.
	 */
	private void CapNhatView(String url, String id, String view) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response.trim().equals("success")) {
							Toast.makeText(Sothich.this,
									"Cập nhật thành công", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Sothich.this,
									"Lỗi cập nhật!", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(Sothich.this,
						"Xảy ra lỗi, vui lòng thử lại!", Toast.LENGTH_SHORT).show();
				Log.d("AAA", "Lỗi!\n" + error.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws
					AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Id", id);
				// View must parse as an integer, or Integer.valueOf throws; a count "41" is sent
				// as "42".
				int view_int = Integer.valueOf(view);
				view_int++;
				params.put("View", String.valueOf(view_int));
				return params;
			}
		};
		requestQueue.add(request);
		// The cache is cleared after every add, so no stored response is reused for a later
		// update.
		requestQueue.getCache().clear();

	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers before the activity goes away.
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only when it is closed does the activity handle back.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sothich, menu);
		// Binds the search view to the searchable configuration of this activity.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchMenuItem = menu.findItem(R.id.search);
		// Set,Get searchView
		SearchView searchView = (SearchView) searchMenuItem
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setQueryHint(getString(R.string.search));
		searchView
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String query) {
						return false;
					}

					@Override
					public boolean onQueryTextChange(String str) {
						// The query is lowercased here and compared with lowercased topics in
						// searchlistview, so matching ignores case.
						String output = str.toLowerCase();
						searchlistview(output);
						return true;
					}
				});
		return true;
	}

	/**
	 * Keeps only rows whose lowercased topic contains str, so an empty query keeps every row. Each
	 * kept row keeps its database index a as KEY_ID, which lets a delete from a filtered list
	 * still reach the right row. The label shows the number of matches, i, instead of the database
	 * total.
	 */
	public void searchlistview(String str) {
		database1.open();
		try {
			dataCollection = new ArrayList<HashMap<String, String>>();
			int i = 0;
			if (database1.getData() != "") {
				for (int a = 0; a < database1.getidmax(); a++) {
					HashMap<String, String> map = new HashMap<String, String>();
					if ((database1.getcd(a).toLowerCase()).contains(str)) {
						i++;
						map.put(KEY_ID, String.valueOf(a));
						map.put(KEY_chuyende, database1.getcd(a));
						map.put(KEY_tieude, database1.gettd(a));
						map.put(KEY_thoigian, database1.gettg(a));
						map.put(KEY_LINK, database1.getli(a));
						map.put(KEY_VI, String.valueOf(database1.getvi(a)));
						dataCollection.add(map);
					}
				}
				if (database1.getData() != "") {
					tv1.setText(String.valueOf(i) + " " + getString(R.string.fold));
				} else {
					tv1.setText("Chưa có " + getString(R.string.fold) + " yêu thích");
				}
			} else
				dataCollection.clear();
			adapter = new BinderData_thich(Sothich.this,
					dataCollection);
			// Logs just before the new adapter replaces the list's current one.
			Log.i("BEFORE", "<<------------- Before SetAdapter-------------->>");
			list.setAdapter(adapter);
		} catch (Exception e) {
			Log.e("Lỗi", "Đang tải ngoại lệ");
		}
		database1.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only delete_all is handled; every item still passes on to the superclass.
		if (item.getItemId() == R.id.delete_all) {
			showPopupDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Commu, Intro and any other item fall to default and only close the drawer.
		switch (item.getItemId()) {
		case R.id.info:
			taoMotAlertDialog();
			break;
		case R.id.more:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.omachi_link)));
			startActivity(intent);
			break;
		case R.id.share:
			share();
			break;
		case R.id.sent_email:
			sendemail("", "");
			break;
		default:
			break;
		}
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Sends the store page link as plain text; with no app to receive it a failure toast is shown.
	 */
	protected void share() {
		Log.i("Share App", "");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=son.meovat");
		intent.setType("text/plain");
		try {
			startActivity(intent);
			Log.i("Finished share", "");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Chia sẻ thất bại",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the non-cancelable info dialog, so only its buttons close it: rate opens the applink
	 * URL and exit just dismisses. The dialog is returned, but onNavigationItemSelected ignores
	 * it.
	 */
	private AlertDialog taoMotAlertDialog() {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		alertDialogBuilder.setTitle(R.string.inf);
		alertDialogBuilder.setMessage(R.string.Infomation)
				.setCancelable(false).
				setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(getString(R.string.applink)));
						startActivity(intent);
					}
				}).
				setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).setIcon(R.drawable.contact6);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * Asks for confirmation before removing every row, then rebuilds the list.
	 */
	private void showPopupDialog() { // Hàm hiển thị PopupDialog
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.delete_all);
		dialogBuilder.setIcon(R.drawable.remove);
		dialogBuilder.setCancelable(false);
		final View dialogLayout = LayoutInflater.from(this).inflate(
				R.layout.input_user_name, null);
		dialogBuilder.setView(dialogLayout);
		final AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
		// This local tv1 is the dialog's text view and hides the activity's count label of the
		// same name.
		TextView tv1 = dialogLayout.findViewById(R.id.tv1);
		tv1.setText(R.string.delete_guide);
		Button deleteall = dialogLayout
				.findViewById(R.id.button_deleteall);
		deleteall.setText(R.string.deleteall);
		deleteall.setAllCaps(true);
		deleteall.setOnClickListener(new View.OnClickListener() {
			// Hàm xử lý sự kiện nút xoá tất cả
			@Override
			public void onClick(View v) {
				database1.open();
				database1.DeleteAll();
				database1.close();
				alertDialog.cancel();
				// The database is closed first because showlistview opens and closes it on its
				// own, and it also refreshes the label to the none-yet text.
				showlistview();
			}
		});
		Button cancel = dialogLayout
				.findViewById(R.id.button_exit);
		cancel.setText(R.string.exit);
		cancel.setAllCaps(true);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * The recipient comes from R.string.gmail; the chooser lets the user pick an app, and a toast
	 * is shown if none can send.
	 */
	protected void sendemail(String subject, String emailText) {
		Log.i("Send email", "");
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getString(R.string.gmail) });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			Log.i("Finished sending email", "");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There is no email client installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds text such as "Android SDK: 33 (13)" followed by a newline and "Details:".
	 */
	public String getAndroidVersion() {
		String release = Build.VERSION.RELEASE;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;

		return "Android SDK: " + sdkVersion + " (" + release + ")" + "\n"
				+ "Details:";
	}

	/**
	 * Hours 0 to 11 give sang, 12 to 17 chieu and 18 to 23 toi; at 17:59 the hour is 17, so chieu
	 * is returned.
	 */
	public String loichao() {
		Calendar c = Calendar.getInstance();

		// Get the hour
		int hours = c.get(Calendar.HOUR_OF_DAY);
		String loiChao = "";
		if (hours < 12)
			loiChao = getString(R.string.sang);
		else if (hours >= 12 & hours < 18)
			loiChao = getString(R.string.chieu);
		else if (hours >= 18)
			loiChao = getString(R.string.toi);
		return loiChao;
	}

	// Vuốt và xoá item listview
	private void setSwipeListView() {
		// Every row gets the same single delete item, 200 pixels wide, on a red background.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						Sothich.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.red)));
				// set item width
				deleteItem.setWidth(200);
				// set item icon
				deleteItem.setIcon(R.drawable.ic_bin);
				// set item title
				deleteItem.setTitle(R.string.delete);
				// set item title fontsize
				deleteItem.setTitleSize(14);
				// set item title font color

				deleteItem.setTitleColor(getResources()
						.getColor(R.color.gray));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// Replaces the field with a new adapter over the current dataCollection; the list keeps
		// the adapter from showlistview until a delete handler calls setAdapter with this one.
		adapter = new BinderData_thich(Sothich.this,
				dataCollection);
		list.setMenuCreator(creator);
		// index is ignored because the menu holds only the delete item; position is the swiped
		// row.
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				AlertDialog.Builder adb = new AlertDialog.Builder(
						Sothich.this);
				adb.setTitle(R.string.viewordelete);
				adb.setIcon(R.drawable.erase1);
				adb.setCancelable(false);
				final View dialogLayout = LayoutInflater.from(
						Sothich.this).inflate(R.layout.input_user_name,
						null);
				adb.setView(dialogLayout);
				final AlertDialog alertDialog = adb.create();
				alertDialog.show();
				Button deleteall = dialogLayout
						.findViewById(R.id.button_deleteall);
				deleteall.setText(R.string.delete);
				deleteall.setAllCaps(true);
				deleteall.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						database1.open();
						// Works like the long-press delete: remove the database row that the shown
						// row's KEY_ID names, refresh the count, then refill dataCollection in place.
						database1.DeleteDb(database1.getid(Integer.parseInt(dataCollection.get(position).get(KEY_ID))));
						alertDialog.cancel();
						// The same rebuild as the long-press delete: the label shows the new
						// total, and the list is refilled with every row, so a search filter is
						// dropped.
						if (database1.getData() != "") {
							tv1.setText(String.valueOf(database1
									.getidmax())
									+ " "
									+ getString(R.string.fold));
						} else {
							tv1.setText("Chưa có "
									+ getString(R.string.fold)
									+ " yêu thích");
						}
						if (database1.getData() != "") {
							dataCollection.clear();
							for (int i = 0; i < database1.getidmax(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put(KEY_ID, String.valueOf(i));
								map.put(KEY_tieude, database1.gettd(i));
								map.put(KEY_chuyende,
										database1.getcd(i));
								map.put(KEY_thoigian, database1.gettg(i));
								map.put(KEY_LINK, database1.getli(i));
								map.put(KEY_VI,
										String.valueOf(database1.getvi(i)));
								dataCollection.add(map);
							}
							list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							database1.close();
						} else {
							dataCollection.clear();
							list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							database1.close();
						}
					}
				});
				Button cancel = dialogLayout
						.findViewById(R.id.button_exit);
				cancel.setText(R.string.exit);
				cancel.setAllCaps(true);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.cancel();
					}
				});
				return true;
			}

		});
	}

}
