/*
 * Exercises BusinesscaseService against a database. It covers saving a case with its variables and
 * blobs, nothing kept after a failed save, column filters, per-variable filter blocks, paging with
 * sorting, updates, and mandant lookups. Each test gets a new container, and every service a test
 * opens is listed and closed in stop before that container. Data is written through one service
 * and read through another. The mandant test bypasses save and persists its entities straight
 * through a service's EntityManager.
 */
package at.mimetor.eds.persistence;

import static at.mimetor.eds.persistence.BusinesscaseExample.data;
import static at.mimetor.eds.persistence.BusinesscaseExample.variable;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import at.mimetor.eds.persistence.BusinesscaseService.Filter;
import at.mimetor.eds.persistence.BusinesscaseService.Filter.CompareType;
import at.mimetor.eds.persistence.BusinesscaseService.Sort;
import at.mimetor.eds.persistence.BusinesscaseService.VarFilter;
import javaee.JavaEEContainer;

/**
 * Runs against the database that the container's stand-in points at. Each test starts on a new
 * schema and reads through a new service, so what it sees comes from the database.
 */
public class BusinesscaseServiceTest {

    private JavaEEContainer container;
    /**
     * Holds every service a test opened so that stop can close them all; service() adds to it.
     */
    private final List<BusinesscaseService> services = new ArrayList<>();
    private Businesscase b1, b2, b3;

    @Before
    public void start() throws Exception {
        container = new JavaEEContainer();
    }

    @After
    public void stop() {
        // Services are closed first, because the container's close also closes the EntityManagers
        // it gave them.
        services.forEach(BusinesscaseService::close);
        container.close();
    }

    @Test
    public void saveStoresTheCaseItsVariablesAndData() throws Exception {
        final Businesscase b = bc("M1", "one", "01.03.2018 10:00", variable("recipient", "A"), variable("idType", "bPk"));
        service().save(b, data("a.txt", "first"), data("b.txt", "second"));

        final BusinesscaseService reader = service();
        final List<Businesscase> found = reader.getData(0, 10, new Filter[] { new Filter("b_id", b.getId()) }, null, null);
        assertEquals(1, found.size());
        assertEquals("one", found.get(0).getDescr());
        assertEquals(new HashSet<>(Arrays.asList("A", "bPk")), found.get(0).getVariables().stream().map(Variable::getValue).collect(Collectors.toSet()));
        // After save, each variable carries the case's id, although the test never set it.
        assertTrue(found.get(0).getVariables().stream().allMatch(v -> v.getBcId() == b.getId()));
        final List<Data> blobs = reader.getBlobs(b.getId());
        // Blobs come back in the order they were passed to save.
        assertEquals(Arrays.asList("a.txt", "b.txt"), blobs.stream().map(Data::getValueName).collect(Collectors.toList()));
        assertArrayEquals("first".getBytes(StandardCharsets.UTF_8), blobs.get(0).getValue());
        reader.close();
    }

    @Test
    public void aFailedSaveStoresNothing() throws Exception {
        final Businesscase b = bc("M1", "one", "01.03.2018 10:00", variable("recipient", "A"));
        // The second blob's 129-character name is meant to be too long for its column, so save
        // throws. The check below, through a new service, finds no case at all, so neither the
        // case nor the first blob was kept.
        assertThrows(BusinesscaseException.class, () -> service().save(b, data("a.txt", "first"), data("n".repeat(129), "name longer than D_VALUE_NAME")));
        assertTrue(service().getData(0, 10, null, null, null).isEmpty());
    }

    @Test
    public void filtersCompareColumnsAndWholeDays() throws Exception {
        storeThree();
        final BusinesscaseService reader = service();
        assertEquals(2, reader.getCount(new Filter[] { new Filter("b_mandant", "M1") }, null));
        // A date without a time matches the whole day, so both M1 cases, at 10:00 and at 18:00,
        // count. GREATER_THAN also compares by day, so only b3 on 02.03 counts; compared with
        // midnight it would have been all three.
        assertEquals(2, reader.getCount(new Filter[] { new Filter("b_created", "01.03.2018") }, null));
        assertEquals(1, reader.getCount(new Filter[] { new Filter("b_created", "01.03.2018", CompareType.GREATER_THAN) }, null));
        // A null value matches a missing value, here only b2, which has no descr.
        assertEquals(1, reader.getCount(new Filter[] { new Filter("b_descr", null) }, null));

        // The filters are combined with AND: M1, and no descr, and on or before 01.03.2018 leaves
        // only b2.
        final Filter[] filter = { new Filter("b_mandant", "M1"), new Filter("b_descr", null), new Filter("b_created", "01.03.2018", CompareType.SMALLER_THAN_EQUALS) };
        assertEquals(1, reader.getCount(filter, null));
        assertEquals(Arrays.asList(b2.getId()), ids(reader.getData(0, 10, filter, null, null)));

        // An unknown column name such as bc_mandant throws IllegalStateException rather than
        // matching nothing.
        assertThrows(IllegalStateException.class, () -> reader.getCount(new Filter[] { new Filter("bc_mandant", "M1") }, null));
    }

    @Test
    public void varFiltersMatchWithinOneVariableAndEveryBlock() throws Exception {
        storeThree();
        final BusinesscaseService reader = service();
        assertEquals(3, reader.getCount(null, new VarFilter[] { new VarFilter(new Filter("v_type", "recipient"), new Filter("v_value", "A")) }));
        // Both filters of a block must hold for the same variable. Each case has a variable of
        // type idType and another with value A, but none has one variable with both, so the count
        // is 0.
        assertEquals(0, reader.getCount(null, new VarFilter[] { new VarFilter(new Filter("v_type", "idType"), new Filter("v_value", "A")) }));

        final Filter[] filter = { new Filter("b_mandant", "M1") };
        final VarFilter[] blocks = { new VarFilter(new Filter("v_type", "recipient"), new Filter("v_value", "A")),
                new VarFilter(new Filter("v_type", "idType"), new Filter("v_value", "bPk")) };
        // Every block must match, each on some variable, together with the column filters. M1
        // narrows the cases to b1 and b2, recipient A keeps both, and idType bPk leaves b1.
        assertEquals(1, reader.getCount(filter, blocks));
        assertEquals(Arrays.asList(b1.getId()), ids(reader.getData(0, 10, filter, blocks, null)));
    }

    @Test
    public void sortedPagesKeepOneOrder() throws Exception {
        storeThree();
        final BusinesscaseService reader = service();
        // The first argument is the offset and the second the page size. Newest first gives b3,
        // b2, b1, so offset 0 takes b3 and b2 and offset 2 takes b1. By mandant descending, b3
        // (M2) comes before the tied b1 and b2, so offset 1 yields b1 and b2.
        assertEquals(Arrays.asList(b3.getId(), b2.getId()), ids(reader.getData(0, 2, null, null, new Sort[] { new Sort("b_created", Sort.Direction.DESC) })));
        assertEquals(Arrays.asList(b1.getId()), ids(reader.getData(2, 2, null, null, new Sort[] { new Sort("b_created", Sort.Direction.DESC) })));
        // equal mandants fall back to bc_id asc
        assertEquals(Arrays.asList(b1.getId(), b2.getId()), ids(reader.getData(1, 2, null, null, new Sort[] { new Sort("b_mandant", Sort.Direction.DESC) })));
        // The sort key must be a known column name; 'created' without the prefix throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> reader.getData(0, 2, null, null, new Sort[] { new Sort("created", Sort.Direction.ASC) }));
    }

    @Test
    public void updatesChangeTheStoredValues() throws Exception {
        final Variable v = variable("recipient", "A");
        final Data d = data("a.txt", "first");
        final Businesscase b = bc("M1", "one", "01.03.2018 10:00", v);
        // The same v and d objects that were saved are changed and passed to the update methods,
        // each through a new service. The reader then sees the new values.
        service().save(b, d);

        v.setValue("B");
        service().updateVariable(v);
        d.setValue("second".getBytes(StandardCharsets.UTF_8));
        service().updateData(d);

        final BusinesscaseService reader = service();
        assertEquals("B", reader.getData(0, 1, null, null, null).get(0).getVariables().get(0).getValue());
        assertArrayEquals("second".getBytes(StandardCharsets.UTF_8), reader.getBlobs(b.getId()).get(0).getValue());
    }

    @Test
    public void mandantLookups() throws Exception {
        final MandantConfig config = new MandantConfig();
        config.setMandant("M1");
        config.setArchive(true);
        // These rows are persisted directly: M1 gets two codes, M2 gets one, and only M1 gets a
        // config.
        store(mandant("M1", "A"), mandant("M1", "B"), mandant("M2", "C"), config);

        final BusinesscaseService reader = service();
        assertEquals(new HashSet<>(Arrays.asList("M1", "M2")), new HashSet<>(Arrays.asList(reader.getMandanten())));
        assertEquals("M1", reader.getMandant("B").getMandant());
        assertTrue(reader.getMandantConfig("M1").isArchive());
        // sign was never set on the config and reads back false.
        assertFalse(reader.getMandantConfig("M1").isSign());
        // An unknown code and a mandant without a config both throw BusinesscaseException instead
        // of returning null.
        assertThrows(BusinesscaseException.class, () -> reader.getMandant("Z"));
        assertThrows(BusinesscaseException.class, () -> reader.getMandantConfig("M2"));
    }

    private BusinesscaseService service() throws IllegalAccessException {
        final BusinesscaseService service = container.businesscaseService();
        services.add(service);
        return service;
    }

    /** M1 on 01.03.2018 at 10:00 and at 18:00 (no descr), M2 on 02.03.2018. */
    private void storeThree() throws Exception {
        b1 = bc("M1", "one", "01.03.2018 10:00", variable("recipient", "A"), variable("idType", "bPk"));
        b2 = bc("M1", null, "01.03.2018 18:00", variable("recipient", "A"), variable("idType", "svnr"));
        b3 = bc("M2", "three", "02.03.2018 09:00", variable("recipient", "A"), variable("idType", "bPk"));
        final BusinesscaseService writer = service();
        for (Businesscase b : new Businesscase[] { b1, b2, b3 }) {
            writer.save(b);
        }
    }

    private void store(final Object... entities) throws Exception {
        // The service keeps its EntityManager in the private field em, so reflection is used to
        // reach the one the container injected.
        final Field field = BusinesscaseService.class.getDeclaredField("em");
        field.setAccessible(true);
        final EntityManager em = (EntityManager) field.get(service());
        // The entities are written in one transaction of their own, without calling any method of
        // the service.
        em.getTransaction().begin();
        for (Object entity : entities) {
            em.persist(entity);
        }
        em.getTransaction().commit();
    }

    private static List<Long> ids(final List<Businesscase> cases) {
        return cases.stream().map(Businesscase::getId).collect(Collectors.toList());
    }

    private static Businesscase bc(final String mandant, final String descr, final String created, final Variable... variables) throws Exception {
        // The date is parsed as day.month.year hour:minute in the JVM's default time zone.
        return BusinesscaseExample.businesscase(mandant, descr, new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(created), variables);
    }

    private static Mandant mandant(final String mandant, final String code) {
        final Mandant m = new Mandant();
        m.setMandant(mandant);
        m.setCode(code);
        return m;
    }
}
