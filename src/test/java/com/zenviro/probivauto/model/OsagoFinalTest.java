/*
 * Checks that OsagoFinal splits its text into CRLF-separated "Label: value" lines and puts each
 * trimmed value into the field of its label.
 */
package com.zenviro.probivauto.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OsagoFinalTest {

    /**
     * Twenty-two labels, in the same order as the getters read in the assertion.
     */
    private static final String[] LABELS = {"Компания", "Серия полиса", "Номер полиса",
            "Страховка с ограничениями", "Период использования", "Используется с прицепом",
            "Цель использования", "Собственник", "Страхователь", "КБМ", "Регион использования",
            "Стоимость полиса", "Информация о водителях", "Марка и модель транспортного средства",
            "Государственный регистрационный знак", "VIN", "Мощность двигателя", "Дата начала действия",
            "Дата окончания действия", "Статус", "Дата создания полиса", "Состояние полиса"};

    @Test
    public void eachLabelFillsItsOwnFieldWithTheTrimmedValue() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < LABELS.length; i++) {
            // Line i is the label, a colon, two spaces, "v" + i and a trailing space, e.g. "КБМ:
            // v9 ", which must come back as "v9"; lines are joined by CRLF with none before the
            // first.
            text.append(i > 0 ? "\r\n" : "").append(LABELS[i]).append(":  v").append(i).append(' ');
        }
        OsagoFinal osago = new OsagoFinal(text.toString());
        String[] fields = {osago.getCompany(), osago.getSeriesOfPolice(), osago.getNumberOfPolice(),
                osago.getStrahWithRestric(), osago.getPeriodOfUse(), osago.getUseWithPricep(),
                osago.getCelOfUse(), osago.getOwner(), osago.getPolicyholder(), osago.getKbm(),
                osago.getRegionOfUse(), osago.getPriceOfPolice(), osago.getInfoAboutDriver(),
                osago.getMarkAndModel(), osago.getGosRegZnak(), osago.getVin(), osago.getEnginePower(),
                osago.getDateOfStart(), osago.getDateOfEnd(), osago.getStatus(), osago.getDateOfCreate(),
                osago.getStateOfPolice()};
        for (int i = 0; i < LABELS.length; i++) {
            assertEquals(LABELS[i], "v" + i, fields[i]);
        }
    }

    @Test
    public void anEmptyValueLeavesTheOtherLinesParsed() {
        // A label with nothing after its colon gives an empty string, not null, and the next line
        // still parses.
        OsagoFinal osago = new OsagoFinal("Компания:\r\nСерия полиса: ХХХ");
        assertEquals("", osago.getCompany());
        assertEquals("ХХХ", osago.getSeriesOfPolice());
    }

    @Test
    public void onlyCrLfSeparatesLines() {
        OsagoFinal osago = new OsagoFinal("Компания: АО СОГАЗ\nСерия полиса: ХХХ");
        // With a bare \n the value runs past it up to the next colon, so the second label never
        // gets its own line and its field stays null.
        assertEquals("АО СОГАЗ\nСерия полиса", osago.getCompany());
        assertNull(osago.getSeriesOfPolice());
    }
}
