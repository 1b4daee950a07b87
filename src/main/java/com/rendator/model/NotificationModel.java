/*
 * Holds one notification record as a Serializable bean, with a getter and a setter for each of its
 * fifteen fields. The constructor sets eight of them: id, user_id, product_id, contents, status,
 * the two timestamps and photoProduct. The other seven keep Java defaults, 0 for ints and null for
 * Strings, until their setters run.
 */
package com.rendator.model;

import java.io.Serializable;

public class NotificationModel implements Serializable {
    private int id;
    /**
     * user_id is a String here, not an int, so values are kept as text exactly as given; any
     * numeric conversion happens outside this class.
     */
    private String user_id;
    private int product_id;
    private String contents;
    private int status;
    private String created_at;
    private String updated_at;
    /**
     * photoProduct and photo are separate fields. The constructor fills only photoProduct, so
     * getPhoto returns null until setPhoto is called.
     */
    private String photoProduct;
    private String photo;
    private int notification_type;
    private int grocery_id;
    private String topic_name;
    private int order_id;
    /**
     * notification_type and notification_owner are plain ints with no meaning attached here, and
     * both are 0 after construction.
     */
    private int notification_owner;
    /**
     * list_remove is a single String, not a list, and this class never splits or parses it.
     */
    private String list_remove;

    /**
     * Takes only eight values; grocery_id, order_id, topic_name and the other remaining fields
     * must be filled through setters when they are needed.
     */
    public NotificationModel(int id, String user_id, int product_id, String contents,
                             int status, String created_at, String updated_at, String photoProduct) {
        this.id = id;
        this.user_id = user_id;
        this.product_id = product_id;
        this.contents = contents;
        this.status = status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.photoProduct = photoProduct;
    }

    public String getContents() {
        return contents;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getGrocery_id() {
        return grocery_id;
    }

    public int getId() {
        return id;
    }

    public String getList_remove() {
        return list_remove;
    }

    public int getNotification_owner() {
        return notification_owner;
    }

    public int getNotification_type() {
        return notification_type;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoProduct() {
        return photoProduct;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getStatus() {
        return status;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGrocery_id(int grocery_id) {
        this.grocery_id = grocery_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList_remove(String list_remove) {
        this.list_remove = list_remove;
    }

    public void setNotification_owner(int notification_owner) {
        this.notification_owner = notification_owner;
    }

    public void setNotification_type(int notification_type) {
        this.notification_type = notification_type;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoProduct(String photoProduct) {
        this.photoProduct = photoProduct;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
