/*
 * Holds one terms entry: a title and its description text.
 */
package model;

public class TermsItem {

    public String title;

    public String description;
}
