package com.rendator.model;

/**
 * One place suggestion of the autocomplete service: its text and the service's reference to it.
 */
public class AutoCompleteBean {
    private String description;
    private String reference;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    public AutoCompleteBean(String description, String reference) {
        this.description = description;
        this.reference = reference;
    }

    public String getDescription() {
        return description;
    }
}
