/*
 * Plays one tip video on a screen with a navigation drawer, and keeps a hidden launch counter that
 * can trigger a rating prompt. onCreate first bumps the counter in MyDatabase4, then wires the
 * toolbar and drawer. After that, showimageview reads the intent extras and starts streaming the
 * video. The extras stored in cd, link and td are reused when the action bar opens the next
 * screen, and the floating button copies the same extras into the MyDatabase1 table as a saved
 * item. Drawer items open dialogs, a store page, a share sheet or a mail chooser.
 */
package son.meovat;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

public class Image extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Topic, video name and title, copied from the intent extras by showimageview;
     * onOptionsItemSelected forwards link and td, so they must be filled before the menu is used.
     */
    String cd, link, td;
    VideoView video;
    /**
     * Both helpers are built with this activity as context before onCreate runs; they only touch
     * storage once open() is called on them.
     */
    MyDatabase1 database1 = new MyDatabase1(this);
    MyDatabase4 database4 = new MyDatabase4(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image);
        // Đếm ẩn
        try {
            database4.open();
            // getData hands back its empty string literal only when the table has no rows, which
            // this reference check matches. So the first launch stores a count of 1 via
            // createData(0), and every later launch stores the last count plus one via
            // createData(1).
            if (database4.getData() != "")
                database4.createData(1);
            else
                database4.createData(0);
            // getidmax returns the number of rows, so minus one is the 0-based position of the
            // newest row. For example, after the tenth launch there are 10 rows, the last holding
            // count 10, so the prompt shows on that launch only, since the count keeps rising
            // afterwards.
            Integer cs = database4.getcd(database4.getidmax() - 1);
            if (cs == 10) {
                showPopupreview();
            }
            database4.close();
        } catch (Exception e) {
            Log.e("Lỗi", "Đang tải ngoại lệ");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState shows the icon that
        // matches the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs after setSupportActionBar because it sets the action bar title.
        showimageview();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap inserts a new row, so repeated taps store the same item several times.
                database1.open();
                Bundle bd = getIntent().getExtras();
                String td = bd.getString("td");
                String cd = bd.getString("chuyende");
                String tg = bd.getString("thoigian");
                String li = bd.getString("link");
                int vi = bd.getInt("view");
                // The view extra is stored incremented by one, e.g. an extra of 4 is saved as 5.
                database1.createData(td,cd,tg,li,vi +1);
                Snackbar.make(view, getString(R.string.toastfavor), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                database1.close();
            }
        });
    }
// hiển thị
    public void showimageview() {
        // Fills the drawer header with a time-of-day greeting and the app name, and sets the
        // drawer menu titles from string resources.
        NavigationView navigationView = findViewById(R.id.nav_view);
        View hView =  navigationView.getHeaderView(0);
        TextView tv_drawer = hView.findViewById(R.id.tv_drawer);
        TextView appname = hView.findViewById(R.id.appname);
        tv_drawer.setText(loichao());
        appname.setText(R.string.app_name);
        Menu nav_Menu = navigationView.getMenu();
        MenuItem commu = nav_Menu.findItem(R.id.Commu);
        MenuItem info = nav_Menu.findItem(R.id.info);
        MenuItem more = nav_Menu.findItem(R.id.more);
        MenuItem intro = nav_Menu.findItem(R.id.Intro);
        MenuItem email = nav_Menu.findItem(R.id.sent_email);
        info.setTitle(R.string.inf);
        more.setTitle(R.string.mor);
        email.setTitle(R.string.sent_mail);
        commu.setTitle(R.string.comu);
        intro.setTitle(R.string.intro);
        // Html.fromHtml turns the font tag into a serif-styled title.
        getSupportActionBar().setTitle(Html.fromHtml("<font face=\"serif\">"+getString(R.string.practice)+"</font>"));

        // Reads the launching intent's extras; chuyende becomes the on-screen heading and link
        // names the video file.
        Bundle bd = this.getIntent().getExtras();
        cd = bd.getString("chuyende");
        link = bd.getString("link");
        td = bd.getString("td");
        TextView textView = findViewById(R.id.tieude);
        textView.setText(cd);
        video = findViewById(R.id.video);
        MediaController mc = new MediaController(video.getContext());
        // The video is streamed from a remote host, using the link extra as file name plus .mp4.
        Uri uri = Uri.parse("https://media.example/MeoVatCuocSong/"+link+".mp4");
        // Anchoring the controller to the video view places its playback bar over the video.
        mc.setAnchorView(video);
        mc.setPadding(0,0,0,0);
        video.setMediaController(mc);
        video.setVideoURI(uri);
        // Focus lets the view take key input for the controller; playback then begins at once.
        video.requestFocus();
        video.start();
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only with the drawer closed does it leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
// mở sang thư viện
        if (id == R.id.hobby) {
            // Opens Sothich without passing any extras.
            Intent intent = new Intent();
            intent.setClass(Image.this, Sothich.class);
            startActivity(intent);
        }
        else if (id == R.id.up) {
            // Passes the current video name and title on to gapgiayActivity, together with the
            // fixed marker ch = 2.
            Bundle bm = new Bundle();
            bm.putString("link", link);
            bm.putString("td", td);
            bm.putString("ch", "2");
            Intent a = new Intent();
            a.setClass(this, gapgiayActivity.class);
            a.putExtras(bm);
            startActivity(a);
        }
        // Every item, handled or not, still falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //Hàm Đánh giá
    private AlertDialog showPopupreview() {
        // khởi tạo
        AlertDialog.Builder aldr = new AlertDialog.Builder(this);
        // thiết lập Tiêu đề dialog
        aldr.setTitle(R.string.review);
        // thiết lập thông điệp dialog
        aldr.setMessage(R.string.review5);
        // thiết lập có thể và ngoài dialog ?
        aldr.setCancelable(false);
        // thiết lập nút nhấn nhãn, xử lý nút nhấn
        aldr.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The rate button opens the app link from string resources in whatever app handles
                // ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.applink)));
                startActivity(intent);
            }
        });
        // thiết lập nút nhấn nhãn, xử lý nút nhấn
        aldr.setNeutralButton(R.string.reviewexit, new DialogInterface.OnClickListener() {
            // The empty listener is enough because the button itself dismisses the dialog, and it
            // is the only way out since setCancelable(false) blocks back presses and outside taps.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(R.drawable.contact6);
        // tạo, hiển thị và trả về dialog
        AlertDialog alert = aldr.create();
        // The dialog is already visible here; returning it is optional for callers.
        alert.show();
        return alert;
    }
    //thông tin
    private AlertDialog taoMotAlertDialog() {
        // khởi tạo
        AlertDialog.Builder aldr = new AlertDialog.Builder(this);
        // thiết lập Tiêu đề dialog
        aldr.setTitle(R.string.inf);
        // thiết lập thông điệp dialog
        aldr.setMessage(R.string.Infomation);
        // thiết lập có thể và ngoài dialog ?
        aldr.setCancelable(false);
        // thiết lập nút nhấn nhãn, xử lý nút nhấn
        aldr.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same rating link as the review prompt; this dialog differs only in its message
                // and close label.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.applink)));
                startActivity(intent);
            }
        });
        // thiết lập nút nhấn nhãn, xử lý nút nhấn
        aldr.setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(R.drawable.contact6);
        // tạo, hiển thị và trả về dialog
        AlertDialog alert = aldr.create();
        alert.show();
        return alert;
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Items without a branch here, such as Commu and Intro, only close the drawer.
        if (id == R.id.info) {
            taoMotAlertDialog();
        }
        else if (id == R.id.more) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse(getString(R.string.omachi_link)));
            startActivity(intent1);
        } else if (id == R.id.sent_email) {
            // Empty subject and body, so the user writes both in the mail app.
            sendemail("", "");
        } else if (id == R.id.share) {
            share();
        }

        // Closing the drawer and returning true marks every selected item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //thư viện chia sẻ
    protected void share() {
        Log.i("Share App", "");
        // Plain-text send of the store page link; if no app can take it, a short toast reports the
        // failure instead of crashing.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=son.meovat");
        share.setType("text/plain");
        try {
            startActivity(share);
            Log.i("Finished share", "");
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(Image.this, "Chia sẻ thất bại", Toast.LENGTH_SHORT).show();
        }
    }

    // Gửi mail góp ý
    protected void sendemail(String subject, String body)
    {
        Log.i("Send email", "");

        // message/rfc822 steers the choice toward mail apps; the recipient comes from a string
        // resource and the chooser lets the user pick the client.
        Intent sendfeedback = new Intent(Intent.ACTION_SEND);
        sendfeedback.setType("message/rfc822");
        sendfeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.gmail)});
        sendfeedback.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendfeedback.putExtra(Intent.EXTRA_TEXT, body);

        try
        {
            startActivity(Intent.createChooser(sendfeedback, "Send mail..."));
            Log.i("Finished sending email", "");
        }
        catch(android.content.ActivityNotFoundException ex)
        {
            // Shown when no activity can handle the mail intent.
            Toast.makeText(Image.this, "There is no email client installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // lời chào theo chu kỳ
    public String loichao(){
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, so hours 0–11 give the morning text, 12–17 the afternoon
        // text and 18–23 the evening text. For example, 17:59 reads hour 17 and gets the afternoon
        // greeting, so one of the first three branches always matches.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String loichao;
        if(hour < 12)
            loichao = getString(R.string.sang);
        else if(hour >=12 & hour < 18)
            loichao = getString(R.string.chieu);
        else if(hour >= 18)
            loichao = getString(R.string.toi);
        else
            loichao = "";
        return loichao;
    }
}
