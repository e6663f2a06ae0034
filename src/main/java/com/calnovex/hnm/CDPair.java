/*
 * Pairs one Credit with one Debit, both created empty by the constructor. Every c_ setter and
 * getter forwards to the Credit and every d_ one to the Debit. Getters return null for any field
 * not yet set, and toString flattens both halves into one eight-part string.
 */
package com.calnovex.hnm;

public class CDPair {
    private Credit credit;
    private Debit debit;
    /**
     * Both halves are built here, so the forwarding methods never meet a null Credit or Debit;
     * nothing later replaces them.
     */
    public CDPair() {
        credit = new Credit();
        debit = new Debit();
    }
    
    public void set_c_no(String cno) {
        credit.set_c_no(cno);
    }
    public void set_c_name(String cname) {
        credit.set_c_name(cname);
    }
    public void set_c_loc(String cloc) {
        credit.set_c_loc(cloc);
    }
    public void set_c_logo(String clogo) {
        credit.set_c_logo(clogo);
    }
    public void set_d_no(String dno) {
        debit.set_d_no(dno);
    }
    public void set_d_name(String dname) {
        debit.set_d_name(dname);
    }
    public void set_d_loc(String dloc) {
        debit.set_d_loc(dloc);
    }
    public void set_d_logo(String dlogo) {
        debit.set_d_logo(dlogo);
    }
    public String get_c_no() {
        return credit.get_c_no();
    }
    public String get_c_name() {
        return credit.get_c_name();
    }
    public String get_c_loc() {
        return credit.get_c_loc();
    }
    public String get_c_logo() {
        return credit.get_c_logo();
    }
    public String get_d_no() {
        return debit.get_d_no();
    }
    public String get_d_name() {
        return debit.get_d_name();
    }
    public String get_d_loc() {
        return debit.get_d_loc();
    }
    public String get_d_logo() {
        return debit.get_d_logo();
    }
    
    /**
     * Order is credit loc, logo, name, no, then the same four debit fields, joined by "-@-"; unset
     * fields print as null, so a new pair gives eight null parts.
     */
    public String toString() {
        return new StringBuilder().append(this.credit.get_c_loc()).append("-@-").append(this.credit.get_c_logo()).append("-@-").append(this.credit.get_c_name()).append("-@-").append(this.credit.get_c_no()).append("-@-")
        .append(this.debit.get_d_loc()).append("-@-").append(this.debit.get_d_logo()).append("-@-").append(this.debit.get_d_name()).append("-@-").append(this.debit.get_d_no()).toString();
    }
}
