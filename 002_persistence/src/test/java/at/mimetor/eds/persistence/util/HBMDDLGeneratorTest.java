/*
 * Checks that HBMDDLGenerator, given a database type, an ORM mapping resource and an output
 * directory, writes eds_<dbtype>.ddl there with a create table statement for each mapped table. It
 * also checks that a missing argument, an unreadable mapping or an unknown type is rejected with
 * IllegalStateException.
 */
package at.mimetor.eds.persistence.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HBMDDLGeneratorTest {

    @Rule
    public TemporaryFolder out = new TemporaryFolder();

    @Test
    public void writesTheCreateStatementsForBothDatabases() throws Exception {
        for (String dbtype : new String[] { "postgres", "oracle" }) {
            HBMDDLGenerator.main(new String[] { dbtype, "META-INF/orm.xml", out.getRoot().getPath() });
            final String ddl = new String(Files.readAllBytes(new File(out.getRoot(), "eds_" + dbtype + ".ddl").toPath()));
            for (String table : new String[] { "BUSINESSCASE", "VARIABLE", "DATA", "MANDANT", "MANDANTCONFIG" }) {
                assertTrue(dbtype + ": " + table, ddl.contains("create table " + table + " ("));
            }
            // VARIABLE gets an added constraint, and the script's last statement ends with a
            // semicolon.
            assertTrue(ddl.contains("alter table VARIABLE add constraint"));
            assertTrue(ddl.trim().endsWith(";"));
        }
    }

    @Test
    public void refusesWrongArguments() {
        final String dir = out.getRoot().getPath();
        assertThrows(IllegalStateException.class, () -> HBMDDLGenerator.main(new String[] { "postgres", "META-INF/orm.xml" }));
        assertEquals("could not read orm mapping file 'META-INF/none.xml'", assertThrows(IllegalStateException.class,
                () -> HBMDDLGenerator.main(new String[] { "postgres", "META-INF/none.xml", dir })).getMessage());
        // The type is matched case-sensitively: 'oracle' works above, but 'Oracle' is refused.
        assertEquals("unsupported dbtype 'Oracle'", assertThrows(IllegalStateException.class,
                () -> HBMDDLGenerator.main(new String[] { "Oracle", "META-INF/orm.xml", dir })).getMessage());
    }
}
