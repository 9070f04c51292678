/*
 * Shows saved entries held as string maps, one row per map in dataCollection, using the list_row
 * layout and the LayoutInflater fetched in the constructor. Each row reads its text from fixed
 * keys: "chuyende" for the title, "thoigian" for tvCondition, "hienthi" for the save-time line,
 * and "link" for the image path that Picasso loads. The arrow icon is eye1 on every row. getid,
 * getViewCount and getlink give callers the raw strings of one entry by position.
 */
package son.meovat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class BinderData_thich extends BaseAdapter {
    /**
     * These are the keys each map is read with. A missing key yields null from HashMap.get, and
     * the string concatenations in getView then turn it into the text "null".
     */
    static final String KEY_ID="id";
    static final String KEY_VI="hienthi";
    static final String KEY_thoigian="thoigian";
    static final String KEY_chuyende="chuyende";
    static final String KEY_LINK="link";
    /**
     * The holder is a field, not a local, so each getView call overwrites it and only the current
     * call's value is meaningful.
     */
    ViewHolder holder;
    List<HashMap<String, String>> dataCollection;
    LayoutInflater inflater;
    /**
     * The no-argument constructor leaves dataCollection and inflater null, so getCount and getView
     * need the two-argument constructor.
     */
    public BinderData_thich()
    {

    }
    //truyền context và dữ liệu vào cho constructor
    public BinderData_thich(AppCompatActivity context,
                           List<HashMap<String, String>>dataCollection) {
        this.dataCollection = dataCollection;
        // The inflater is fetched once here, so getView can inflate rows without the adapter
        // storing the activity.
        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return dataCollection.size();
    }
    /**
     * Returns null if the entry at pos has no "id" key, and throws if pos is out of range.
     */
    public String getid(int pos)
    {
        return dataCollection.get(pos).get(KEY_ID);
    }
    public String getViewCount(int pos)
    {
        return dataCollection.get(pos).get(KEY_VI);
    }
    public String getlink(int pos)
    {
        return dataCollection.get(pos).get(KEY_LINK);
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId( int x) {

        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        if(view == null){    //khởi tạo view
            // This adapter always inflates list_row rather than a layout id passed in by the
            // caller.
            view = inflater.inflate(R.layout.list_row, null);//chuyến file xml chứa control ở thành control
            holder = new ViewHolder();
            //ánh xạ
            holder.tvtieude = view.findViewById(R.id.tvtieude);
            holder.tvCondition = view.findViewById(R.id.tvCondition);
            holder.tvTemp = view.findViewById(R.id.tvTemp);
            holder.list_image = view.findViewById(R.id.list_image);
            holder.arrow = view.findViewById(R.id.arrow);
            view.setTag(holder);
        }else
        {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvtieude.setText
                (dataCollection.get(position).get(KEY_chuyende));
        holder.tvCondition.setText
                (dataCollection.get(position).get(KEY_thoigian));
        // The KEY_VI value ("hienthi") is shown here as the save time, while getViewCount returns
        // the same value.
        holder.tvTemp.setText
                ("Thời điểm lưu: "+dataCollection.get(position).get(KEY_VI));
        //truyen gia tri tu data vào image
        String imageName="drawable/eye1";
        int id = view.getContext().getApplicationContext().getResources().getIdentifier(
                imageName, null,
                view.getContext().getApplicationContext().getPackageName());
        Drawable res = view.getContext().getResources().getDrawable(id);
        holder.arrow.setImageDrawable(res);
        // Example: a link value of "abc" loads the image ending in "/abc.jpg" into list_image.
        Picasso.get().load("https://content.example/MeoVatCuocSong/"+dataCollection.get(position).get(KEY_LINK)+".jpg").into(holder.list_image);
        return view;
    }
    static class ViewHolder{//chứa dữ liệu control để tiện sử dụng
        TextView tvtieude;
        TextView tvCondition;
        TextView tvTemp;
        ImageView list_image;
        ImageView arrow;
    }
}
