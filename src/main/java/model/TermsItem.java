package model;

/** One section of the terms: its heading and text. */
public class TermsItem {
    public String title;
    public String description;
}
