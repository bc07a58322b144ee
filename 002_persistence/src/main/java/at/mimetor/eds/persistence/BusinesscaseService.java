/*
 * Session-scoped CDI bean that reads mandant data, stores and updates business cases with their
 * variables and binary Data, and runs paged searches over cases. The mandant reads and all writes
 * run inside the injected UserTransaction: reads are always rolled back, writes commit or roll
 * back, and each of these methods rethrows failures as BusinesscaseException. Searches take
 * filters and sorts keyed by names such as b_mandant; the prepare methods turn them into native
 * SQL with numbered placeholders, and the matching private getCount and getData bind the values in
 * that same order. Null-valued filters become IS NULL and take no placeholder.
 */
package at.mimetor.eds.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.enterprise.context.SessionScoped;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;

@SessionScoped
@Named
public class BusinesscaseService implements AutoCloseable, Serializable {
    private static final long serialVersionUID = 3236801134941978244L;

    /**
     * Database-side pattern placed inside the generated to_char/to_date calls; it must describe
     * the same layout as the Java pattern below, or b_created filter values will not parse.
     */
    private static final String DATE_CMP_FORMAT = "DD.MM.YYYY"; // JAVA: dd.MM.yyyy
    public static final String DATE_CMP_FORMAT_JAVA = "dd.MM.yyyy";
    public static final String DATE_CMP_FORMAT_SAMPLE_0 = "01.01.2018";
    public static final String DATE_CMP_FORMAT_SAMPLE_1 = "31.12.2018";
    /**
     * Checks only the digit layout of a b_created filter value: 31.12.2018 matches, but so does
     * 99.99.2018.
     */
    public static final String DATE_CMP_FORMAT_REGEX = "\\d{2}\\.\\d{2}\\.\\d{4}";

    /**
     * Maps one column key to SQL: the plain column for ORDER BY, an optional expression compared
     * in WHERE, and an optional wrapper around the bound value.
     */
    private static final class DBCol {
        /**
         * True when sorting by this column alone gives a total order, so appendNativeSorts adds no
         * bc_id tie-breaker.
         */
        private final boolean uniqueSort;
        private final String nativeCol;
        private final String nativeColConversion;
        /**
         * Template whose every '?' is replaced by the numbered placeholder, e.g. to_date(?,...)
         * becomes to_date(?3,...).
         */
        private final String valConversion;

        DBCol(final boolean uniqueSort, final String nativeCol, final String nativeConversion, final String valConversion) {
            this.uniqueSort = uniqueSort;
            this.nativeCol = nativeCol;
            this.nativeColConversion = nativeConversion;
            this.valConversion = valConversion;
        }

        DBCol(final String nativeCol) {
            this(false, nativeCol, null, null);
        }

        DBCol(final String nativeCol, final String nativeConversion, final String valConversion) {
            this(false, nativeCol, nativeConversion, valConversion);
        }

        boolean isUniqueSort() {
            return uniqueSort;
        }

        String getNativeCol() {
            return nativeCol;
        }

        String getNativeColConversion() {
            // Without a conversion the filter compares the raw column.
            if (nativeColConversion == null) return nativeCol;
            return nativeColConversion;
        }

        String getValConversion(final String val) {
            if (valConversion == null) return val;
            return valConversion.replace("?", val);
        }
    }

    /**
     * Only bc_id is marked unique for sorting; every other sort gets bc_id appended as a
     * tie-breaker.
     */
    private static final DBCol b_id = new DBCol(true, "b.bc_id", null, null);
    private static final DBCol b_mandant = new DBCol("b.bc_mandant");
    private static final DBCol b_traeger = new DBCol("b.bc_traeger");
    private static final DBCol b_type = new DBCol("b.bc_type");
    private static final DBCol b_descr = new DBCol("b.bc_descr");
    private static final DBCol b_gz = new DBCol("b.bc_gz");
    private static final DBCol b_kst = new DBCol("b.bc_kst");
    /**
     * Both sides of a b_created comparison are reduced to the day: the column is formatted as
     * DD.MM.YYYY and parsed back, dropping the time, and the bound text is parsed with the same
     * pattern, so EQUALS with 01.01.2018 matches any time on that day.
     */
    private static final DBCol b_created = new DBCol("b.bc_created", "to_date(to_char(b.bc_created,'" + DATE_CMP_FORMAT + "')," + "'" + DATE_CMP_FORMAT + "')", "to_date(?," + "'" + DATE_CMP_FORMAT + "')");
    private static final DBCol b_t_id = new DBCol("b.bc_t_id");
    private static final DBCol v_id = new DBCol("v.v_id");
    private static final DBCol v_type = new DBCol("v.v_type");
    private static final DBCol v_group = new DBCol("v.v_group");
    private static final DBCol v_value = new DBCol("v.v_value");
    private static final DBCol v_valueType = new DBCol("v.v_value_type");
    private static final DBCol v_valueFormat = new DBCol("v.v_value_format");

    @PersistenceContext(unitName = "EDSUIPersistenceDS")
    private EntityManager em;

    /**
     * getMandanten, getMandant, getMandantConfig, save, updateVariable and updateData begin and
     * end a transaction on this; getCount, getData and getBlobs do not.
     */
    @Resource
    private UserTransaction trans;

    /**
     * One ORDER BY entry; col is a getDBCol key such as b_created, not a SQL column name.
     */
    public static final class Sort {
        public enum Direction {
            ASC, DESC
        }

        private final String col;
        private final Direction direction;

        public Sort(final String col, final Direction direction) {
            this.col = col;
            this.direction = direction;
        }

        public String getCol() {
            return col;
        }

        public Direction getDirection() {
            return direction;
        }
    }

    /**
     * Each Filter[] is ANDed and the arrays are ORed; each VarFilter adds one to the number of
     * distinct (group, type) variable pairs a case must match.
     */
    public static final class VarFilter {
        private final List<Filter[]> filters;

        public VarFilter(final List<Filter[]> filters) {
            this.filters = filters;
        }

        /**
         * Wraps the given conditions as a single AND-list.
         */
        public VarFilter(final Filter... filters) {
            this.filters = new ArrayList<>();
            this.filters.add(filters);
        }

        public List<Filter[]> getFilters() {
            return filters;
        }
    }

    /**
     * One condition on a column key; a null value renders as IS NULL and binds nothing, otherwise
     * the value goes to the next numbered placeholder.
     */
    public static final class Filter {
        public enum CompareType {
            GREATER_THAN(">"), GREATER_THAN_EQUALS(">="), EQUALS("="), SMALLER_THAN("<"), SMALLER_THAN_EQUALS("<=");

            private final String cmp;

            CompareType(String cmp) {
                this.cmp = cmp;
            }

            public String getValue() {
                return cmp;
            }

            /**
             * Inverse of getValue; an unknown operator trips the assertion when assertions are
             * enabled and otherwise returns null.
             */
            public static CompareType fromValue(final String cmp) {
                switch (cmp) {
                case ">":
                    return GREATER_THAN;
                case ">=":
                    return GREATER_THAN_EQUALS;
                case "=":
                    return EQUALS;
                case "<":
                    return SMALLER_THAN;
                case "<=":
                    return SMALLER_THAN_EQUALS;
                default:
                    // should never happen
                    assert false;
                    return null;
                }
            }
        }

        private final String col;
        private final Object val;
        private final CompareType compareType;

        public Filter(final String col, final Object val) {
            this(col, val, CompareType.EQUALS);
        }

        public Filter(final String col, final Object val, final CompareType compareType) {
            this.col = col;
            this.val = val;
            this.compareType = compareType;
        }

        public String getCol() {
            return col;
        }

        public Object getVal() {
            return val;
        }

        public CompareType getCompareType() {
            return compareType;
        }
    }

    @Override
    public void close() {
        // Detaches every managed entity, so later changes to loaded objects are no longer tracked
        // by this persistence context.
        em.clear();
    }

    public String[] getMandanten() {
        try {
            // The transaction only brackets the read; the finally block always rolls it back,
            // since nothing is written.
            trans.begin();
            final Query query = em.createNativeQuery("select distinct m.mandant from mandant m");
            final List<?> data = query.getResultList();
            // Each row value is turned into text with toString; an empty table yields an empty
            // array.
            final String[] mandanten = new String[data.size()];
            for (int i = 0; i < mandanten.length; i++) {
                mandanten[i] = data.get(i).toString();
            }
            return mandanten;
        } catch (final Exception e) {
            throw new BusinesscaseException(e);
        } finally {
            try {
                // A SystemException from the rollback is dropped, so the caller sees the result or
                // the original failure.
                trans.rollback();
            } catch (final SystemException e) { }
        }
    }

    public Mandant getMandant(final String code) {
        try {
            trans.begin();
            final TypedQuery<Mandant> query = em.createNamedQuery("Mandant.getByCode", Mandant.class);
            query.setParameter("code", code);
            // getSingleResult throws when no row or several rows match the code; the catch turns
            // either into BusinesscaseException.
            return query.getSingleResult();
        } catch (final Exception e) {
            throw new BusinesscaseException(e);
        } finally {
            try {
                trans.rollback();
            } catch (final SystemException e) {
            }
        }
    }

    public MandantConfig getMandantConfig(String mandant) {
        try {
            trans.begin();
            final TypedQuery<MandantConfig> query = em.createNamedQuery("MandantConfig.getByMandant", MandantConfig.class);
            query.setParameter("mandant", mandant);
            return query.getSingleResult();
        } catch (final Exception e) {
            throw new BusinesscaseException(e);
        } finally {
            try {
                trans.rollback();
            } catch (final SystemException s) {
                Logger.getLogger(BusinesscaseService.class).debug(s);
            }
        }
    }

    public void save(final Businesscase bcase) {
        // The null array tells the varargs overload there is no Data to store.
        save(bcase, (Data[])null);
    }

    public void save(final Businesscase bcase, final Data... data) {
        try {
            trans.begin();
            // The case is persisted first; its id is then copied into each child's bcId so the
            // children link to the generated key.
            em.persist(bcase);
            // getVariables must not be null; a null list fails here and, like any failure below,
            // rolls back the whole transaction and is rethrown as BusinesscaseException.
            for (Variable var : bcase.getVariables()) {
                var.setBcId(bcase.getId());
                em.persist(var);
            }
            if (data != null) {
                for (Data d : data) {
                    d.setBcId(bcase.getId());
                    em.persist(d);
                }
            }
            // Case, variables and Data rows are committed together or not at all.
            trans.commit();
        } catch (final Exception e) {
            Logger.getLogger(BusinesscaseService.class).debug(e);
            try {
                trans.rollback();
            } catch (SystemException s) {
                Logger.getLogger(BusinesscaseService.class).debug(s);
            }
            throw new BusinesscaseException(e);
        }
    }

    public void updateVariable(final Variable var) {
        try {
            trans.begin();
            // merge returns the managed instance carrying the detached state; the value is set on
            // it explicitly and written at commit.
            final Variable v = em.merge(var);
            v.setValue(var.getValue());
            em.persist(v);
            trans.commit();
        } catch (final Exception e) {
            Logger.getLogger(BusinesscaseService.class).debug(e);
            try {
                trans.rollback();
            } catch (SystemException s) {
                Logger.getLogger(BusinesscaseService.class).debug(s);
            }
            throw new BusinesscaseException(e);
        }
    }

    public void updateData(final Data data) {
        try {
            trans.begin();
            // Only D_VALUE is updatable in Data's mapping, so this commit can change nothing but
            // the stored bytes.
            Data d = em.merge(data);
            d.setValue(data.getValue());
            em.persist(d);
            trans.commit();
        } catch (final Exception e) {
            Logger.getLogger(BusinesscaseService.class).debug(e);
            try {
                trans.rollback();
            } catch (SystemException s) {
                Logger.getLogger(BusinesscaseService.class).debug(s);
            }
            throw new BusinesscaseException(e);
        }
    }

    /**
     * Builds the same WHERE as prepareDataQuery inside a distinct bc_id subquery and counts its
     * rows, so the total matches what getData pages through.
     */
    private static String prepareCountQuery(final Filter[] filter, final VarFilter[] fblock) {
        StringBuilder sql = new StringBuilder();
        StringBuilder sub = new StringBuilder();
        sub.append("SELECT distinct(b.bc_id) FROM businesscase b ");
        boolean needsWhere = true;
        // Number of placeholders used by the plain filters, so variable conditions continue after
        // them: two non-null filters take ?1 and ?2, and the first variable value becomes ?3.
        int queryOffset = 0;
        if (filter != null && filter.length > 0) {
            sub.append(" where ");
            queryOffset += appendNativeFilters(queryOffset, sub, filter);
            needsWhere = false;
        }
        if (fblock != null && fblock.length > 0) {
            if (needsWhere) sub.append(" where ");
            else sub.append(" and ");
            appendNativeVarFilter(queryOffset, sub, fblock);
        }
        sql.append("SELECT count(*) from ( ");
        sql.append(sub);
        sql.append(" ) data");
        return sql.toString();
    }

    /**
     * Binds values in exactly the order the builder numbered them: plain filters first, then each
     * block's arrays in order, skipping null values just as the builder did.
     */
    private long getCount(String sql, final Filter[] filter, final VarFilter[] fblock) {
        final Query query = em.createNativeQuery(sql);
        int queryOffset = 1;
        if (filter != null) {
            for (int i = 0; i < filter.length; i++) {
                if (filter[i].getVal() != null) query.setParameter(queryOffset++, filter[i].getVal());
            }
        }
        if (fblock != null) {
            for (int i = 0; i < fblock.length; i++) {
                for (Filter[] fa : fblock[i].getFilters()) {
                    for (Filter f : fa) {
                        if (f.getVal() != null) query.setParameter(queryOffset++, f.getVal());
                    }
                }
            }
        }
        // No result counts as 0; any other query failure is thrown as BusinesscaseException.
        try {
            return ((Number)query.getSingleResult()).longValue();
        } catch (final NoResultException e) {
            Logger.getLogger(BusinesscaseService.class).debug(e);
            return 0;
        } catch (final Exception e) {
            Logger.getLogger(BusinesscaseService.class).debug(e);
            throw new BusinesscaseException(e);
        }
    }

    /**
     * Null or empty arrays mean no restriction; an unknown column key throws IllegalStateException
     * from the builder, outside the try block, so it is not wrapped.
     */
    public long getCount(final Filter[] filter, final VarFilter[] fblock) {
        final String sql = prepareCountQuery(filter, fblock);
        return getCount(sql, filter, fblock);
    }

    /**
     * For filters b_mandant = 'X' and b_gz = null plus one block v_type = 'T' this yields: SELECT
     * * FROM businesscase b where b.bc_mandant = ?1 and b.bc_gz is null and 1 = ( select count(*)
     * from ( select ... where v.bc_id=b.bc_id and ((v.v_type = ?2)) group by v.v_group, v.v_type)
     * data ) order by b.bc_id asc.
     */
    private static String prepareDataQuery(final Filter[] filter, final VarFilter[] fblock, final Sort[] sort) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM businesscase b");
        boolean needsWhere = true;
        int queryOffset = 0;
        if (filter != null && filter.length > 0) {
            sql.append(" where ");
            queryOffset += appendNativeFilters(queryOffset, sql, filter);
            needsWhere = false;
        }
        if (fblock != null && fblock.length > 0) {
            if (needsWhere) sql.append(" where ");
            else sql.append(" and ");
            appendNativeVarFilter(queryOffset, sql, fblock);
        }
        appendNativeSorts(sql, sort);
        return sql.toString();
    }

    private List<Businesscase> getData(final String sql, final int from, final int size, final Filter[] filter, final VarFilter[] fblock) {
        // Mapped onto Businesscase, so rows come back as entities with their variables loaded
        // eagerly.
        final Query query = em.createNativeQuery(sql, Businesscase.class);
        int queryOffset = 1;
        if (filter != null) {
            for (int i = 0; i < filter.length; i++) {
                if (filter[i].getVal() != null) query.setParameter(queryOffset++, filter[i].getVal());
            }
        }
        if (fblock != null) {
            for (int i = 0; i < fblock.length; i++) {
                for (Filter[] fa : fblock[i].getFilters()) {
                    for (Filter f : fa) {
                        if (f.getVal() != null) query.setParameter(queryOffset++, f.getVal());
                    }
                }
            }
        }
        // Paging on the sorted result: from=20, size=10 returns the 21st to 30th rows; the bc_id
        // tie-breaker keeps row order fixed between calls on the same data.
        query.setFirstResult(from);
        query.setMaxResults(size);
        return query.getResultList();
    }

    public List<Businesscase> getData(final int from, final int size, final Filter[] filter, final VarFilter[] fblock, final Sort[] sort) {
        assert from >= 0;
        final String sql = prepareDataQuery(filter, fblock, sort);
        return getData(sql, from, size, filter, fblock);
    }

    /**
     * Returns the case's Data rows in ascending id order; an unknown id gives an empty list.
     */
    public List<Data> getBlobs(final long bcId) {
        final TypedQuery<Data> query = em.createNamedQuery("Data.getByBCId", Data.class);
        query.setParameter("bcId", bcId);
        return query.getResultList();
    }

    private static int appendNativeFilters(final int queryOffset, final StringBuilder sql, final Filter[] f) {
        return appendFilters(queryOffset, sql, f);
    }

    /**
     * Renders one condition with the placeholder after queryOffset: with queryOffset 2, b_created
     * >= '01.01.2018' becomes to_date(to_char(b.bc_created,...),...) >= to_date(?3,'DD.MM.YYYY').
     */
    private static String sqlFilter(final Filter fi, int queryOffset) {
        final DBCol dbCol = getDBCol(fi.getCol());
        String sqlCol = dbCol.getNativeColConversion();
        final String sqlVal = dbCol.getValConversion("?" + ++queryOffset);
        if (fi.getVal() == null) return sqlCol + " is null";
        else return sqlCol + " " + fi.getCompareType().cmp + " " + sqlVal;
    }

    /**
     * ANDs the conditions and returns how many placeholders they used, which equals the number of
     * non-null values; offset advances only for those, so a null-valued filter between two others
     * leaves their numbers consecutive.
     */
    private static int appendFilters(final int queryOffset, final StringBuilder sql, final Filter[] f) {
        if (f == null) return 0;
        int cnt = 0, offset = queryOffset;
        for (int i = 0; i < f.length; i++) {
            String append = sqlFilter(f[i], offset);
            if (i > 0) sql.append(" and ");
            sql.append(append);
            if (f[i].getVal() != null) {
                cnt++;
                offset++;
            }
        }
        return cnt;
    }

    /**
     * Appends a condition that holds when the number of distinct (group, type) pairs of the
     * businesscase's variables matching any of the filter blocks equals the number of blocks.
     */
    private static int appendNativeVarFilter(final int queryOffset, final StringBuilder sub, final VarFilter[] fblock) {
        // Worked case: blocks v_type = 'A' and v_type = 'B' give 2 = (count of matching pairs), so
        // a case needs variables of both types; pairs, not variables, are counted, so two type-A
        // variables in one group count once, in different groups twice.
        int size = 0;
        if (fblock != null && fblock.length > 0) {
            int offset = queryOffset;
            sub.append(" " + fblock.length + " = ");
            sub.append("( select count(*) from ( select v.v_group,v.v_type from variable v where v.bc_id=b.bc_id and (");
            for (int i = 0; i < fblock.length; i++ ) {
                if (i > 0) sub.append(" or ");
                for (int u = 0; u < fblock[i].getFilters().size(); u++) {
                    if (u > 0) sub.append(" or ");
                    sub.append("(");
                    final int cnt = appendNativeFilters(offset, sub, fblock[i].getFilters().get(u));
                    sub.append(")");
                    offset += cnt;
                    size += cnt;
                }
            }
            sub.append(") group by v.v_group, v.v_type) data )");
        }
        // Placeholders used here; the builders ignore it because variable filters come last.
        return size;
    }

    /**
     * Sorts use the raw column, not the filter conversion: b_created desc gives " order by
     * b.bc_created desc,b.bc_id asc ", and no sort gives bc_id ascending alone.
     */
    private static void appendNativeSorts(final StringBuilder s, final Sort[] sort) {
        if (sort == null || sort.length == 0) {
            s.append(" order by b.bc_id asc ");
            return;
        }
        boolean isUniqueSort = false;
        s.append(" order by ");
        for (int i = 0; i < sort.length; i++) {
            if (i > 0) s.append(',');
            final DBCol dbCol = getDBCol(sort[i].getCol());
            // Once any sorted column is unique, the trailing tie-breaker is left off.
            if (!isUniqueSort) isUniqueSort = dbCol.isUniqueSort();
            s.append(dbCol.getNativeCol());
            s.append(' ');
            s.append(sort[i].getDirection().name().toLowerCase());
        }
        if (!isUniqueSort) s.append(",b.bc_id asc ");
    }

    /**
     * Resolves the caller's column keys for filters and sorts; an unknown key throws
     * IllegalStateException.
     */
    private static DBCol getDBCol(final String col) {
        switch (col) {
        case "b_id":
            return b_id;
        case "b_mandant":
            return b_mandant;
        case "b_traeger":
            return b_traeger;
        case "b_type":
            return b_type;
        case "b_descr":
            return b_descr;
        case "b_created":
            return b_created;
        case "b_gz":
            return b_gz;
        case "b_kst":
            return b_kst;
        case "v_id":
            return v_id;
        case "v_type":
            return v_type;
        case "v_group":
            return v_group;
        case "v_value":
            return v_value;
        case "v_valueType":
            return v_valueType;
        case "v_valueFormat":
            return v_valueFormat;
        case "b_t_id":
            return b_t_id;
        default:
            throw new IllegalStateException("FATAL: unknown column '" + col + "'");
        }
    }

}
