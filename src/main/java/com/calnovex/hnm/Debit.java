/*
 * Holds four debit-side strings (loc, logo, name, no), stored as given with no checks; each is
 * null until its setter runs.
 */
package com.calnovex.hnm;

public class Debit {
    private String d_loc;
    private String d_logo;
    private String d_name;
    private String d_no;
    

    public Debit() {
        
    }
    
    public void set_d_no(String dno) {
        d_no = dno;
    }
    public void set_d_name(String dname) {
        d_name = dname;
    }
    public void set_d_loc(String dloc) {
        d_loc = dloc;
    }
    public void set_d_logo(String dlogo) {
        d_logo = dlogo;
    }
    public String get_d_no() {
        return d_no;
    }
    public String get_d_name() {
        return d_name;
    }
    public String get_d_loc() {
        return d_loc;
    }
    public String get_d_logo() {
        return d_logo;
    }
    /**
     * Joins loc, logo, name and no with "-@-", the same order CDPair uses for its debit half;
     * unset fields print as null.
     */
    public String toString() {
        return new StringBuilder().append(this.d_loc).append("-@-").append(this.d_logo).append("-@-").append(this.d_name).append("-@-").append(this.d_no).toString();
    }
}
