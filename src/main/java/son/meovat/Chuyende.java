/*
 * Holds one topic record with its id, title, time text, link, view count and like value. The
 * fields are set once in the constructor and read only through getters. It is Serializable, so
 * Java serialization can write it whole.
 */
package son.meovat;

import java.io.Serializable;

public class Chuyende implements Serializable {
    private int Id;
    private String TieuDe;
    private String ThoiGian;
    private String Link;
    private int View;
    private int Likevalue;
    public Chuyende(int id,String tieuDe, String thoiGian,String link,int view,int likevalue)
    {
        this.Id=id;
        this.TieuDe=tieuDe;
        this.ThoiGian=thoiGian;
        this.Link=link;
        this.View=view;
        this.Likevalue=likevalue;
    }

    public int getId() {
        return Id;
    }

    public String getTieuDe() {
        return TieuDe;
    }

    public String getThoiGian() {
        return ThoiGian;
    }

    public String getLink() {
        return Link;
    }

    public int getView() {
        return View;
    }

    /**
     * BinderData_cd shows the sothich2 icon when this is 1 and eye1 for any other value.
     */
    public int getLikevalue() {
        return Likevalue;
    }
}
