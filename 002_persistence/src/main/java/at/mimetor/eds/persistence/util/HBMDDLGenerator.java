package at.mimetor.eds.persistence.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.hibernate.cfg.Configuration;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.Oracle10gDialect;
import org.hibernate.dialect.PostgreSQL82Dialect;

public class HBMDDLGenerator {

    /**
     * usage:
     *
     * properties
     * - dbtype ::= postgres|oracle
     * - ormfile ::= orm mapping file, looked up on the classpath
     * - targetdir ::= to place the ddls
     *
     *
     * results:
     *      eds_&lt;dbtype&gt;.ddl is (re)created in targetdir and holds the create statements of the
     *      mapped entities, each ending in ';'
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        // Takes exactly three positional args in this order: dbtype, mapping resource name, output
        // directory.
        if (args.length != 3)
            throw new IllegalStateException("must be called with 3 args [dbtype orm-mapping-file outdir]");

        final String dbtype  = args[0];
        final String mapping = args[1];
        final String outDir  = args[2];
        // Example: dbtype "oracle" with outDir "target" gives <absolute path of
        // target>/eds_oracle.ddl.
        final String outFile = new File(outDir).getAbsolutePath() + File.separator + "eds_" + dbtype + ".ddl";

        // The mapping is looked up as a classpath resource. It must resolve to a plain file,
        // because the path of a jar URL is no readable path. URL escapes such as %20 for a space
        // are decoded.
        final URL u = HBMDDLGenerator.class.getClassLoader().getResource(mapping);
        if (u == null || u.getFile() == null) {
            throw new IllegalStateException("could not read orm mapping file '" + mapping + "'");
        }
        final File f = new File(u.toURI().getSchemeSpecificPart());
        if (!f.canRead())
            throw new IllegalStateException("could not read orm mapping file '" + f.getAbsolutePath() + "'");

        // The match is case-sensitive, so "Oracle" is rejected as unsupported.
        switch (dbtype) {
            case "oracle":
                new HBMDDLGenerator().execute(new Oracle10gDialect(), f, outFile);
                break;

            case "postgres":
                new HBMDDLGenerator().execute(new PostgreSQL82Dialect(), f, outFile);
                break;

            default:
                throw new IllegalStateException("unsupported dbtype '" + dbtype + "'");
        }

    }

    private void execute(final Dialect dialect, final File mapping, final String outFile) throws IOException {
        //check output file
        final File outputFile;
        try {
            outputFile = new File(outFile);
            // Delete first so createNewFile can succeed. It returns false if the file still
            // exists, for example when the delete failed.
            outputFile.delete();
            if (!outputFile.createNewFile()) throw new IllegalStateException("cannot create new outfile '" + outFile + "'");
        } catch (IOException e) {
            throw new IllegalStateException("cannot write to outFile '" + outFile + "'", e);
        }


        //configure and get config object
        final Configuration configuration = new Configuration();
        // Only the dialect class name is passed on. The instance serves just to select it.
        configuration.getProperties().setProperty("hibernate.dialect", dialect.getClass().getName());
        configuration.addFile(mapping);
        configuration.getProperties().setProperty("javax.persistence.schema-generation.scripts.action", "create");
        configuration.getProperties().setProperty("javax.persistence.schema-generation.scripts.create-target", outFile);
        configuration.getProperties().setProperty("hibernate.hbm2ddl.delimiter", ";");
        configuration.buildSessionFactory().close();
    }

}
