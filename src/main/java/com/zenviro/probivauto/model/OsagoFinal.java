/*
 * Turns a text block of "label: value" lines into a policy record by matching each line against
 * fixed Russian labels and keeping the trimmed text after the first colon. Only the constructor
 * parses; the getters and setters then read and replace the stored strings directly. A label
 * absent from the text leaves its field null, and when the same label appears on several lines the
 * last one wins.
 */
package com.zenviro.probivauto.model;

public class OsagoFinal {
    /**
     * Every field is a String taken from the text after trimming; none is parsed into a number or
     * date, so enginePower, priceOfPolice, kbm and the date fields keep whatever format the source
     * text uses.
     */
    private String company;
    private String seriesOfPolice;
    private String numberOfPolice;
    private String strahWithRestric;
    private String periodOfUse;
    private String useWithPricep;
    private String celOfUse;
    private String Owner;
    private String Policyholder;
    private String kbm;
    private String regionOfUse;
    private String priceOfPolice;
    private String infoAboutDriver;
    private String markAndModel;
    private String gosRegZnak;
    /**
     * Filled by any line containing the uppercase substring VIN; contains is case-sensitive, so a
     * lowercase vin label matches nothing and this field stays null.
     */
    private String vin;
    private String enginePower;
    private String dateOfStart;
    /**
     * Matched by the substring Статус, which the chain tests before Дата создания полиса,
     * Состояние полиса, КБМ and Дата окончания действия, so a line containing Статус and one of
     * those lands here.
     */
    private String status;
    private String dateOfCreate;
    private String stateOfPolice;
    private String dateOfEnd;

    /**
     * result must not be null, since split on null throws NullPointerException. Lines that match
     * no label, including blank ones, are skipped without error.
     */
    public OsagoFinal(String result) {
        // Lines must end in CRLF; with bare newlines the whole text stays one element, so at most
        // one field is filled, from the first label in the chain that the text contains, with the
        // piece between its first two colons.
        String[] alltext = result.split("\r\n");
        // Labels are found by substring anywhere in the line and tested in the order below; the
        // first one present wins, so a line holding two labels fills only the earlier field, and
        // reordering branches can move values. For example "Номер полиса: 1234" matches only the
        // Номер полиса branch and stores "1234".
        for (String s : alltext)
        {
            // split(":", -1)[1] keeps only the text between the first and second colon, so values
            // with a colon, such as times, are cut short; nothing after the colon gives "". A
            // matching line with no colon throws ArrayIndexOutOfBoundsException and aborts the
            // constructor.
            if (s.contains("Компания"))
                company = s.split(":", -1)[1].trim();
            else if (s.contains("Серия полиса"))
                seriesOfPolice = s.split(":", -1)[1].trim();
            else if (s.contains("Номер полиса"))
                numberOfPolice =  s.split(":", -1)[1].trim();
            else if (s.contains("Страховка с ограничениями"))
                strahWithRestric = s.split(":", -1)[1].trim();
            else if (s.contains("Период использования"))
                periodOfUse = s.split(":", -1)[1].trim();
            else if (s.contains("Используется с прицепом"))
                useWithPricep = s.split(":", -1)[1].trim();
            else if (s.contains("Цель использования"))
                celOfUse = s.split(":", -1)[1].trim();
            else if (s.contains("Собственник"))
                Owner = s.split(":", -1)[1].trim();
            else if (s.contains("Страхователь"))
                Policyholder = s.split(":", -1)[1].trim();
            else if (s.contains("Регион использования"))
                regionOfUse = s.split(":", -1)[1].trim();
            else if (s.contains("Стоимость полиса"))
                priceOfPolice = s.split(":", -1)[1].trim();
            else if (s.contains("Информация о водителях"))
                infoAboutDriver = s.split(":", -1)[1].trim();
            else if (s.contains("Марка и модель транспортного средства"))
                markAndModel = s.split(":", -1)[1].trim();
            else if (s.contains("Государственный регистрационный знак"))
                gosRegZnak = s.split(":", -1)[1].trim();
            else if (s.contains("VIN"))
                vin = s.split(":", -1)[1].trim();
            else if (s.contains("Мощность двигателя"))
                enginePower = s.split(":", -1)[1].trim();
            else if (s.contains("Дата начала действия"))
                dateOfStart = s.split(":", -1)[1].trim();
            else if (s.contains("Статус"))
                status = s.split(":", -1)[1].trim();
            else if (s.contains("Дата создания полиса"))
                dateOfCreate = s.split(":", -1)[1].trim();
            else if (s.contains("Состояние полиса"))
                stateOfPolice = s.split(":", -1)[1].trim();
            else if (s.contains("КБМ"))
                kbm = s.split(":", -1)[1].trim();
            else if (s.contains("Дата окончания действия"))
                dateOfEnd = s.split(":", -1)[1].trim();
        }
    }

    /**
     * Getters return the stored strings as they are, and setters overwrite them without checks; a
     * value set here is never re-derived from the original text.
     */
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSeriesOfPolice() {
        return seriesOfPolice;
    }

    public void setSeriesOfPolice(String seriesOfPolice) {
        this.seriesOfPolice = seriesOfPolice;
    }

    public String getNumberOfPolice() {
        return numberOfPolice;
    }

    public void setNumberOfPolice(String numberOfPolice) {
        this.numberOfPolice = numberOfPolice;
    }

    public String getStrahWithRestric() {
        return strahWithRestric;
    }

    public void setStrahWithRestric(String strahWithRestric) {
        this.strahWithRestric = strahWithRestric;
    }

    public String getPeriodOfUse() {
        return periodOfUse;
    }

    public void setPeriodOfUse(String periodOfUse) {
        this.periodOfUse = periodOfUse;
    }

    public String getUseWithPricep() {
        return useWithPricep;
    }

    public void setUseWithPricep(String useWithPricep) {
        this.useWithPricep = useWithPricep;
    }

    public String getCelOfUse() {
        return celOfUse;
    }

    public void setCelOfUse(String celOfUse) {
        this.celOfUse = celOfUse;
    }

    public String getOwner() {
        return Owner;
    }

    /**
     * Owner and Policyholder are capitalized fields, so their setters assign without this.;
     * renaming either field to match its parameter would need this. added.
     */
    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getPolicyholder() {
        return Policyholder;
    }

    public void setPolicyholder(String policyholder) {
        Policyholder = policyholder;
    }

    public String getKbm() {
        return kbm;
    }

    public void setKbm(String kbm) {
        this.kbm = kbm;
    }

    public String getRegionOfUse() {
        return regionOfUse;
    }

    public void setRegionOfUse(String regionOfUse) {
        this.regionOfUse = regionOfUse;
    }

    public String getPriceOfPolice() {
        return priceOfPolice;
    }

    public void setPriceOfPolice(String priceOfPolice) {
        this.priceOfPolice = priceOfPolice;
    }

    public String getInfoAboutDriver() {
        return infoAboutDriver;
    }

    public void setInfoAboutDriver(String infoAboutDriver) {
        this.infoAboutDriver = infoAboutDriver;
    }

    public String getMarkAndModel() {
        return markAndModel;
    }

    public void setMarkAndModel(String markAndModel) {
        this.markAndModel = markAndModel;
    }

    public String getGosRegZnak() {
        return gosRegZnak;
    }

    public void setGosRegZnak(String gosRegZnak) {
        this.gosRegZnak = gosRegZnak;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEnginePower() {
        return enginePower;
    }

    public void setEnginePower(String enginePower) {
        this.enginePower = enginePower;
    }

    public String getDateOfStart() {
        return dateOfStart;
    }

    public void setDateOfStart(String dateOfStart) {
        this.dateOfStart = dateOfStart;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateOfCreate() {
        return dateOfCreate;
    }

    public void setDateOfCreate(String dateOfCreate) {
        this.dateOfCreate = dateOfCreate;
    }

    public String getStateOfPolice() {
        return stateOfPolice;
    }

    public void setStateOfPolice(String stateOfPolice) {
        this.stateOfPolice = stateOfPolice;
    }

    public String getDateOfEnd() {
        return dateOfEnd;
    }

    public void setDateOfEnd(String dateOfEnd) {
        this.dateOfEnd = dateOfEnd;
    }
}
