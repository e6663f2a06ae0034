/*
 * Holds one entry as eleven strings: a number, name and logo for the credit side and for the debit
 * side, plus flag, amt, time, eid and desc. There is only the default constructor, so every field
 * starts null. Setters store values as given and getters return them unchanged; amt and time stay
 * text and are never parsed here.
 */
package com.calnovex.hnm;

public class History {
    private String c_no;
    private String c_name;
    private String c_logo;
    private String d_no;
    private String d_name;
    private String d_logo;
    private String flag;
    private String amt;
    private String time;
    private String eid;
    private String desc;
    
    public void set_c_no(String cno) {
        c_no = cno;
    }
    public void set_c_name(String cname) {
        c_name = cname;
    }
    public void set_c_logo(String clogo) {
        c_logo = clogo;
    }
    public void set_d_no(String dno) {
        d_no = dno;
    }
    public void set_d_name(String dname) {
        d_name = dname;
    }
    public void set_d_logo(String dlogo) {
        d_logo = dlogo;
    }
    public void set_amt(String amt) {
        this.amt = amt;
    }
    public void set_time(String time) {
        this.time = time;
    }
    public void set_flag(String flag) {
        this.flag = flag;
    }
    public void set_eid(String eid) {
        this.eid = eid;
    }
    public void set_desc(String desc) {
        this.desc = desc;
    }
    public String get_c_no() {
        return c_no;
    }
    public String get_c_name() {
        return c_name;
    }
    public String get_c_logo() {
        return c_logo;
    }
    public String get_d_no() {
        return d_no;
    }
    public String get_d_name() {
        return d_name;
    }
    public String get_d_logo() {
        return d_logo;
    }
    public String get_amt() {
        return amt;
    }
    public String get_time() {
        return time;
    }
    public String get_flag() {
        return flag;
    }
    public String get_eid() {
        return eid;
    }
    public String get_desc() {
        return desc;
    }
    /**
     * Output order differs from declaration order: amt, c_no, d_no, desc, eid, flag, time, c_name,
     * c_logo, d_name, d_logo, joined by "-@-". A reader that splits on that separator gets eleven
     * parts in this order, and any null field prints as null.
     */
    public String toString() {
        return new StringBuilder().append(this.amt).append("-@-").append(this.c_no).append("-@-").append(this.d_no).append("-@-").append(this.desc)
        .append("-@-").append(this.eid).append("-@-").append(this.flag).append("-@-").append(this.time).append("-@-").append(this.c_name).append("-@-").append(this.c_logo)
        .append("-@-").append(this.d_name).append("-@-").append(this.d_logo).toString();
    }

}
