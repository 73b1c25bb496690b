/*
 * Holds one branch office's details, all as strings, and is used as the element type of the list
 * that MapFragment reads. Lat and Long are parsed as doubles by that code, and image is appended
 * to a base address to load a picture. The fields are public and also have plain getters and
 * setters.
 */
package com.solrator.app.fosrocinternational;

public class OfficeModel {
    public String Id;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Kept as text; a value that is not numeric only fails when MapFragment parses it.
     */
    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLong() {
        return Long;
    }

    public void setLong(String aLong) {
        Long = aLong;
    }

    /**
     * Holds the image path that MapFragment trims and appends to its base URL.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String Name;
    public String Email;
    public String Phone;
    public String Fax;
    public String Address;
    public String Lat;
    public String Long;
    public String image;
}
