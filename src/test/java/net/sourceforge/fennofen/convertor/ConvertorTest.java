/*
 * Tests the conversion annotations on one record bean. Each numeric, date, enum and string
 * converter turns its field into attribute text on format, sometimes through a number pattern or a
 * cipher, and turns it back on parse. A value that cannot be converted leaves only its own field
 * null.
 */
package net.sourceforge.fennofen.convertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;

import net.sourceforge.fennofen.TransXmlBean;
import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.convertor.annotation.DefaultNull;
import net.sourceforge.fennofen.convertor.annotation.DefaultString;
import net.sourceforge.fennofen.convertor.annotation.EncryptString;
import net.sourceforge.fennofen.convertor.annotation.String2BigDecimal;
import net.sourceforge.fennofen.convertor.annotation.String2Date;
import net.sourceforge.fennofen.convertor.annotation.String2Double;
import net.sourceforge.fennofen.convertor.annotation.String2Enum;
import net.sourceforge.fennofen.convertor.annotation.String2Float;
import net.sourceforge.fennofen.convertor.annotation.String2Integer;
import net.sourceforge.fennofen.convertor.annotation.String2Long;
import net.sourceforge.fennofen.models.EmptyElement;

import org.junit.Test;

public class ConvertorTest {

    /**
     * Gives each constant a code, so String2Enum can be tested both by constant name and through a
     * chosen property.
     */
    public enum Color {
        RED("r"), GREEN("g");

        private final String code;

        Color(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    @Element(name = "record")
    public static class Record extends EmptyElement {
        @Attribute @String2Integer private Integer count;
        /**
         * The #,##0 pattern groups thousands: 1234567 is written as 1,234,567 and parsed back to
         * 1234567.
         */
        @Attribute @String2Integer(format = "#,##0") private Integer total;
        /**
         * With a cipher, the output is not the plain number: the test checks that hidden="99" is
         * absent, yet 99 parses back.
         */
        @Attribute @String2Integer(cipher = "key") private Integer hidden;
        @Attribute @String2Long private Long id;
        /**
         * Grouping also works beyond the int range: 9876543210 becomes 9,876,543,210.
         */
        @Attribute @String2Long(format = "#,##0") private Long big;
        @Attribute @String2Float private Float ratio;
        /**
         * The pattern 0.0 writes 2.25 as 2.2, so the parsed value is 2.2 and not the original.
         */
        @Attribute @String2Float(format = "0.0") private Float rounded;
        @Attribute @String2Double private Double weight;
        /**
         * The pattern 0.00 writes 3.14159 as 3.14, which is what the parse returns.
         */
        @Attribute @String2Double(format = "0.00") private Double price;
        @Attribute @String2BigDecimal private BigDecimal amount;
        /**
         * 12345678901234567.5 is written as 12,345,678,901,234,567.50. The parse still equals the
         * original BigDecimal, digits beyond double precision included.
         */
        @Attribute @String2BigDecimal(format = "#,##0.00") private BigDecimal balance;
        @Attribute @String2Date(format = "yyyy-MM-dd") private Date day;
        @Attribute @String2Enum(enumClass = Color.class) private Color color;
        /**
         * key names the enum property used as text, so RED is written as its code r and read back
         * through it.
         */
        @Attribute @String2Enum(enumClass = Color.class, key = "code") private Color coded;
        /**
         * An empty string is left out of the output and is parsed back as null.
         */
        @Attribute @DefaultNull private String optional;
        /**
         * An empty value is written as "none", and an empty attribute also parses to "none".
         */
        @Attribute @DefaultString("none") private String label;
        /**
         * The plain text must not appear in the output, yet it parses back unchanged.
         */
        @Attribute @EncryptString(cipher = "key") private String secret;

        public Integer getCount() { return count; }
        public void setCount(Integer count) { this.count = count; }
        public Integer getTotal() { return total; }
        public void setTotal(Integer total) { this.total = total; }
        public Integer getHidden() { return hidden; }
        public void setHidden(Integer hidden) { this.hidden = hidden; }
        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        public Long getBig() { return big; }
        public void setBig(Long big) { this.big = big; }
        public Float getRatio() { return ratio; }
        public void setRatio(Float ratio) { this.ratio = ratio; }
        public Float getRounded() { return rounded; }
        public void setRounded(Float rounded) { this.rounded = rounded; }
        public Double getWeight() { return weight; }
        public void setWeight(Double weight) { this.weight = weight; }
        public Double getPrice() { return price; }
        public void setPrice(Double price) { this.price = price; }
        public BigDecimal getAmount() { return amount; }
        public void setAmount(BigDecimal amount) { this.amount = amount; }
        public BigDecimal getBalance() { return balance; }
        public void setBalance(BigDecimal balance) { this.balance = balance; }
        public Date getDay() { return day; }
        public void setDay(Date day) { this.day = day; }
        public Color getColor() { return color; }
        public void setColor(Color color) { this.color = color; }
        public Color getCoded() { return coded; }
        public void setCoded(Color coded) { this.coded = coded; }
        public String getOptional() { return optional; }
        public void setOptional(String optional) { this.optional = optional; }
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getSecret() { return secret; }
        public void setSecret(String secret) { this.secret = secret; }
    }

    @Test
    public void convertsFieldsOnTheWayOutAndBackIn() {
        Record record = new Record();
        record.setCount(7);
        record.setTotal(1234567);
        record.setHidden(99);
        record.setId(5L);
        record.setBig(9876543210L);
        record.setRatio(0.5f);
        record.setRounded(2.25f);
        record.setWeight(1.5);
        record.setPrice(3.14159);
        record.setAmount(new BigDecimal("10.25"));
        record.setBalance(new BigDecimal("12345678901234567.5"));
        // GregorianCalendar months start at 0, so the month argument 1 shows up as 02 in the
        // attribute.
        record.setDay(new GregorianCalendar(2020, 1, 29).getTime());
        record.setColor(Color.GREEN);
        record.setCoded(Color.RED);
        record.setOptional("");
        record.setLabel("");
        record.setSecret("open sesame");

        TransXmlBean txb = new TransXmlBean();
        String xml = txb.format(record);
        // The check stops at hidden's opening quote because the ciphered text is not compared.
        assertTrue(xml, xml.startsWith("<record count=\"7\" total=\"1,234,567\" hidden=\""));
        // Attributes follow field order. optional is missing between coded and label, and color
        // uses the constant name GREEN.
        assertTrue(xml, xml.contains(" id=\"5\" big=\"9,876,543,210\" ratio=\"0.5\" rounded=\"2.2\" weight=\"1.5\""
                + " price=\"3.14\" amount=\"10.25\" balance=\"12,345,678,901,234,567.50\" day=\"2020-02-29\" color=\"GREEN\""
                + " coded=\"r\" label=\"none\" secret=\""));
        assertFalse(xml, xml.contains("hidden=\"99\""));
        assertFalse(xml, xml.contains("optional="));
        assertFalse(xml, xml.contains("open sesame"));

        // The parse reads back the grouped, rounded, ciphered and enum-coded text written above.
        Record parsed = txb.parse(xml, Record.class);
        assertEquals(Integer.valueOf(7), parsed.getCount());
        assertEquals(Integer.valueOf(1234567), parsed.getTotal());
        assertEquals(Integer.valueOf(99), parsed.getHidden());
        assertEquals(Long.valueOf(9876543210L), parsed.getBig());
        assertEquals(Float.valueOf(2.2f), parsed.getRounded());
        assertEquals(Double.valueOf(3.14), parsed.getPrice());
        assertEquals(new BigDecimal("10.25"), parsed.getAmount());
        assertEquals(new BigDecimal("12345678901234567.5"), parsed.getBalance());
        assertEquals(record.getDay(), parsed.getDay());
        assertEquals(Color.GREEN, parsed.getColor());
        assertEquals(Color.RED, parsed.getCoded());
        assertEquals("open sesame", parsed.getSecret());

        // Empty attributes on parse: DefaultNull gives null and DefaultString gives its default.
        Record blanks = txb.parse("<record optional=\"\" label=\"\"/>", Record.class);
        assertNull(blanks.getOptional());
        assertEquals("none", blanks.getLabel());
    }

    @Test
    public void aBadValueLeavesItsFieldUnsetAndTheRestIsRead() {
        // Each bad value fails on its own. abc is no number, x matches no color code,
        // 3,000,000,000 is beyond the int range and 1.5 is not whole, yet id still parses.
        Record parsed = new TransXmlBean().parse("<record count=\"abc\" coded=\"x\" id=\"5\""
                + " total=\"3,000,000,000\" big=\"1.5\"/>", Record.class);
        assertNull(parsed.getCount());
        assertNull(parsed.getTotal());
        // The fraction 1.5 is rejected, not truncated to 1.
        assertNull(parsed.getBig());
        assertNull(parsed.getCoded());
        assertEquals(Long.valueOf(5), parsed.getId());
    }
}
