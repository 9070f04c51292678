/*
 * Fills a list view with one row per Chuyende, reusing rows through a ViewHolder kept in each
 * view's tag. A row shows the title, "Thời gian: " followed by the time text, the view count in
 * tvTemp, an icon in arrow picked from the like value, and an image loaded by Picasso from a path
 * built from the link. The public getters read single fields by position from the same list that
 * getView draws, so callers can act on a row they know only by its index.
 */
package son.meovat;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class BinderData_cd extends BaseAdapter {
    private gapgiayActivity context;
    private int layout;
    private List<Chuyende> chuyenDeList;
    public BinderData_cd(gapgiayActivity context, int layout, List<Chuyende> chuyenDeList) {
        this.context = context;
        this.layout = layout;
        this.chuyenDeList = chuyenDeList;
    }


    @Override
    public int getCount() {
        return chuyenDeList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * Each position getter indexes chuyenDeList directly, so a pos outside 0..getCount()-1 makes
     * List.get throw.
     */
    public int getid(int pos)
    {
        return chuyenDeList.get(pos).getId();
    }
    public String getlink(int pos)
    {
        return chuyenDeList.get(pos).getLink();
    }
    public String gettieude(int pos)
    {
        return chuyenDeList.get(pos).getTieuDe();
    }
    public String getthoigian(int pos)
    {
        return chuyenDeList.get(pos).getThoiGian();
    }
    public int getViewCount(int pos)
    {
        return chuyenDeList.get(pos).getView();
    }
    public int getLikevalue(int pos)
    {
        return chuyenDeList.get(pos).getLikevalue();
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null)
        {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layout,null);//chuyến file xml chứa control ở thành control
            //ánh xạ
            holder.tvtieude = view.findViewById(R.id.tvtieude);
            holder.tvTemp = view.findViewById(R.id.tvTemp);
            holder.tvCondition = view.findViewById(R.id.tvCondition);
            holder.list_image = view.findViewById(R.id.list_image);
            holder.arrow = view.findViewById(R.id.arrow);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        Chuyende chuyende = chuyenDeList.get(i);
        holder.tvtieude.setText(chuyende.getTieuDe());
        holder.tvCondition.setText("Thời gian: "+chuyende.getThoiGian());
        // String.valueOf is needed here because passing the int straight to setText would be taken
        // as a string resource id.
        holder.tvTemp.setText(String.valueOf(chuyende.getView()));
        int likevalue= chuyenDeList.get(i).getLikevalue();
        // Icon choice: a likevalue of 1 gives sothich2, while 0 or any other value such as 2 keeps
        // eye1. With 2 the outer test passes, the inner one fails, and the default stays.
        String imageName="drawable/eye1";
        if(likevalue!=0)
        {
            if(likevalue==1)
            {
                imageName="drawable/sothich2";
            }
        }
        else {
            imageName="drawable/eye1";
        }
        // getIdentifier turns the "drawable/name" string into a resource id in this app's package
        // at run time, returning 0 if no such drawable exists.
        int id = view.getContext().getApplicationContext().getResources().getIdentifier(
                imageName, null,
                view.getContext().getApplicationContext().getPackageName());
        Drawable res = view.getContext().getResources().getDrawable(id);
        holder.arrow.setImageDrawable(res);
        // The image path is the link plus ".jpg" under a fixed remote folder, loaded into
        // list_image.
        Picasso.get().load("https://content.example/MeoVatCuocSong/"+chuyende.getLink()+".jpg").into(holder.list_image);
        return view;
    }


    private class ViewHolder{
        TextView tvtieude;
        TextView tvTemp;
        TextView tvCondition;
        ImageView list_image;
        ImageView arrow;
    }
}
