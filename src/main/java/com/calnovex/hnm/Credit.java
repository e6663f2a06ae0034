/*
 * Holds four credit-side strings (loc, logo, name, no), stored as given with no checks; each is
 * null until its setter runs.
 */
package com.calnovex.hnm;

public class Credit {
    private String c_loc;
    private String c_logo;
    private String c_name;
    private String c_no;
    

    public Credit() {
        
    }
    
    public void set_c_no(String cno) {
        c_no = cno;
    }
    public void set_c_name(String cname) {
        c_name = cname;
    }
    public void set_c_loc(String cloc) {
        c_loc = cloc;
    }
    public void set_c_logo(String clogo) {
        c_logo = clogo;
    }
    public String get_c_no() {
        return c_no;
    }
    public String get_c_name() {
        return c_name;
    }
    public String get_c_loc() {
        return c_loc;
    }
    public String get_c_logo() {
        return c_logo;
    }
    
    /**
     * Joins loc, logo, name and no with "-@-", the same order CDPair uses for its credit half;
     * unset fields print as null.
     */
    public String toString() {
        return new StringBuilder().append(this.c_loc).append("-@-").append(this.c_logo).append("-@-").append(this.c_name).append("-@-").append(this.c_no).toString();
    }
}
