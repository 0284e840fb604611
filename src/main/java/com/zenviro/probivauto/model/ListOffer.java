/*
 * Mutable bean for one offer entry held in ResultForOffers' list, with twenty-six private fields,
 * an empty constructor, an all-arguments constructor and a plain getter and setter per field.
 * Nothing converts or checks values: strings and ints go in and come out as given. After the empty
 * constructor, any field left unset reads null for strings and 0 for ints.
 */
package com.zenviro.probivauto.model;

public class ListOffer {


    /**
     * Field names start with capitals, unlike the lowercase constructor and setter parameters,
     * which lets most assignments drop this.; if a field is renamed to match its parameter without
     * adding this., the assignment only changes the parameter.
     */
    private String Title;
    private int ID;
    private int Year;
    private String Url;
    private String Marka;
    private String Model;
    /**
     * Credate is a String while Year is an int; this class does no date parsing.
     */
    private String Credate;
    private int Kpp;
    private String Volume;
    private String Body;
    private int Price;
    /**
     * PhoneExist, FotoExist and IsFakePhone are ints, not booleans, and this class gives no
     * meaning to their values.
     */
    private int PhoneExist;
    private int Source;
    private String City;
    private String Descr;
    private int CountCar;
    private int CountOffer;
    private int Wheel;
    private int Remont;
    private int Distance;
    private int View;
    private int FotoExist;
    private int IsFakePhone;
    private String Images;
    private int Delta;
    private String Vin;

    public ListOffer() {
    }

    /**
     * Arguments are positional in field order, and many neighbours share a type (url through
     * credate are Strings; price, phoneExist and source, and countCar through isFakePhone, are
     * ints), so swapping two of them still compiles and stores values in the wrong fields.
     */
    public ListOffer(String title, int ID, int year, String url, String marka, String model, String credate, int kpp, String volume, String body, int price, int phoneExist, int source, String city, String descr, int countCar, int countOffer, int wheel, int remont, int distance, int view, int fotoExist, int isFakePhone, String images, int delta, String vin) {
        Title = title;
        // ID is the one parameter spelled exactly like its field, so this. is required here and in
        // setID.
        this.ID = ID;
        Year = year;
        Url = url;
        Marka = marka;
        Model = model;
        Credate = credate;
        Kpp = kpp;
        Volume = volume;
        Body = body;
        Price = price;
        PhoneExist = phoneExist;
        Source = source;
        City = city;
        Descr = descr;
        CountCar = countCar;
        CountOffer = countOffer;
        Wheel = wheel;
        Remont = remont;
        Distance = distance;
        View = view;
        FotoExist = fotoExist;
        IsFakePhone = isFakePhone;
        Images = images;
        Delta = delta;
        Vin = vin;
    }

    /**
     * Accessor names are the field names with a get or set prefix, so getID and setID keep the
     * uppercase ID.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getMarka() {
        return Marka;
    }

    public void setMarka(String marka) {
        Marka = marka;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getCredate() {
        return Credate;
    }

    public void setCredate(String credate) {
        Credate = credate;
    }

    public int getKpp() {
        return Kpp;
    }

    public void setKpp(int kpp) {
        Kpp = kpp;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public int getPhoneExist() {
        return PhoneExist;
    }

    public void setPhoneExist(int phoneExist) {
        PhoneExist = phoneExist;
    }

    public int getSource() {
        return Source;
    }

    public void setSource(int source) {
        Source = source;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public int getCountCar() {
        return CountCar;
    }

    public void setCountCar(int countCar) {
        CountCar = countCar;
    }

    public int getCountOffer() {
        return CountOffer;
    }

    public void setCountOffer(int countOffer) {
        CountOffer = countOffer;
    }

    public int getWheel() {
        return Wheel;
    }

    public void setWheel(int wheel) {
        Wheel = wheel;
    }

    public int getRemont() {
        return Remont;
    }

    public void setRemont(int remont) {
        Remont = remont;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public int getView() {
        return View;
    }

    public void setView(int view) {
        View = view;
    }

    public int getFotoExist() {
        return FotoExist;
    }

    public void setFotoExist(int fotoExist) {
        FotoExist = fotoExist;
    }

    public int getIsFakePhone() {
        return IsFakePhone;
    }

    public void setIsFakePhone(int isFakePhone) {
        IsFakePhone = isFakePhone;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    /**
     * As with every field, getDelta returns exactly what the constructor or setDelta stored; no
     * value is computed.
     */
    public int getDelta() {
        return Delta;
    }

    public void setDelta(int delta) {
        Delta = delta;
    }

    public String getVin() {
        return Vin;
    }

    public void setVin(String vin) {
        Vin = vin;
    }
}
