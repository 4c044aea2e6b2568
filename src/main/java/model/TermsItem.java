package model;

/** One section of the terms and conditions. */
public class TermsItem {

    public String title;

    public String description;
}
