/*
 * Runs the persistence layer end to end. It stores two businesscases for mandant M1, each with two
 * address variables and one text blob, then prints the mandant's count, the first page newest
 * first, and the first case's blobs. The static helpers fill the traeger, type, group and
 * value-type fields with fixed values, and BusinesscaseServiceTest reuses them.
 */
package at.mimetor.eds.persistence;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import at.mimetor.eds.persistence.BusinesscaseService.Filter;
import at.mimetor.eds.persistence.BusinesscaseService.Sort;
import javaee.JavaEEContainer;

/**
 * Saves two businesscases through the Java EE container's stand-in, then reads them back: the
 * count of one mandant's, a page sorted by b_created desc and the blobs of the first.
 */
public class BusinesscaseExample {

    public static void main(final String[] args) throws Exception {
        // Resources close in reverse order, so the service is closed before the container that
        // created it.
        try (JavaEEContainer container = new JavaEEContainer();
             BusinesscaseService service = container.businesscaseService()) {
            // This case is dated one day earlier (86,400,000 ms), so the DESC sort below lists
            // 'second' before 'first'.
            final Businesscase first = businesscase("M1", "first", new Date(System.currentTimeMillis() - 86_400_000L),
                    variable("recipient", "Max Muster"), variable("idType", "bPk"));
            service.save(first, data("letter.txt", "Dear Sir or Madam"));
            service.save(businesscase("M1", "second", new Date(), variable("recipient", "Erika Muster"), variable("idType", "svnr")),
                    data("receipt.txt", "Received"));

            System.out.println("count of mandant M1: " + service.getCount(new Filter[] { new Filter("b_mandant", "M1") }, null));
            System.out.println("page 0..10 by b_created desc:");
            for (Businesscase b : service.getData(0, 10, null, null, new Sort[] { new Sort("b_created", Sort.Direction.DESC) })) {
                System.out.println("  " + b.getId() + " " + b.getDescr() + " " + b.getCreated() + " variables " + b.getVariables().size());
            }
            // The id read here is taken from the same object that was passed to save.
            System.out.println("blobs of businesscase " + first.getId() + ":");
            for (Data d : service.getBlobs(first.getId())) {
                System.out.println("  " + d.getValueName() + ": " + new String(d.getValue(), StandardCharsets.UTF_8));
            }
        }
    }

    static Businesscase businesscase(final String mandant, final String descr, final Date created, final Variable... variables) {
        final Businesscase b = new Businesscase();
        b.setMandant(mandant);
        b.setTraeger("01");
        b.setType("delivery");
        b.setDescr(descr);
        b.setCreated(created);
        b.setVariables(Arrays.asList(variables));
        return b;
    }

    static Variable variable(final String type, final String value) {
        final Variable v = new Variable();
        v.setType(type);
        v.setGroup("address");
        v.setValue(value);
        v.setValueType("string");
        return v;
    }

    static Data data(final String name, final String text) {
        final Data d = new Data();
        d.setType("document");
        d.setGroup("content");
        d.setValueType("text/plain");
        d.setValueName(name);
        // The text is stored as UTF-8 bytes, the same charset main uses to print it back.
        d.setValue(text.getBytes(StandardCharsets.UTF_8));
        return d;
    }
}
