/*
 * Serializable holder for one tip: id, title, a count of entries and a link, all set once in the
 * constructor and read through getters.
 */
package son.meovat;

import java.io.Serializable;

public class Meovat implements Serializable{
    private int Id;
    private String TieuDe;
    private  int SoMuc;
    private String Link;

    public Meovat(int id, String tieuDe, int soMuc, String link) {
        Id = id;
        TieuDe = tieuDe;
        SoMuc= soMuc;
        Link = link;
    }
    public int getId() {return Id;}

    public String getTieuDe() {
        return TieuDe; }

    public int getSoMuc() {return SoMuc;}

    public String getLink() {
        return Link; }
}
