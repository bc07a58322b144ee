/*
 * Stand-in for the Java EE application server that hosts BusinesscaseService; it is not the
 * server. It does the container's part for that bean alone: it creates the EntityManager of the
 * bean's persistence unit, with JDBC settings from the system properties jdbc.url, jdbc.user and
 * jdbc.password (default jdbc:postgresql://localhost:5432/test, postgres, empty password), lets
 * Hibernate drop and create the schema, and hands the EntityManager's own transaction over as the
 * UserTransaction. Like a container-managed one, the bean's EntityManager refuses close; the
 * stand-in closes it when it closes.
 */
package javaee;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContext;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import at.mimetor.eds.persistence.BusinesscaseService;

public final class JavaEEContainer implements AutoCloseable {

    private final EntityManagerFactory emf;
    private final List<EntityManager> entityManagers = new ArrayList<>();

    /**
     * Starts the persistence unit that BusinesscaseService asks for and creates its schema anew.
     */
    public JavaEEContainer() throws NoSuchFieldException {
        final Map<String, String> settings = new HashMap<>();
        settings.put("javax.persistence.jdbc.url", System.getProperty("jdbc.url", "jdbc:postgresql://localhost:5432/test"));
        settings.put("javax.persistence.jdbc.user", System.getProperty("jdbc.user", "postgres"));
        settings.put("javax.persistence.jdbc.password", System.getProperty("jdbc.password", ""));
        settings.put("javax.persistence.schema-generation.database.action", "drop-and-create");
        final String unitName = BusinesscaseService.class.getDeclaredField("em").getAnnotation(PersistenceContext.class).unitName();
        emf = Persistence.createEntityManagerFactory(unitName, settings);
    }

    /**
     * A new bean with its own EntityManager in its @PersistenceContext field and that
     * EntityManager's transaction in its @Resource field.
     */
    public BusinesscaseService businesscaseService() throws IllegalAccessException {
        final EntityManager em = emf.createEntityManager();
        entityManagers.add(em);
        final Object managed = Proxy.newProxyInstance(EntityManager.class.getClassLoader(), new Class<?>[] { EntityManager.class }, (proxy, method, args) -> {
            if (method.getName().equals("close")) throw new IllegalStateException("a container-managed EntityManager cannot be closed");
            try {
                return method.invoke(em, args);
            } catch (final InvocationTargetException e) {
                throw e.getCause();
            }
        });
        final BusinesscaseService service = new BusinesscaseService();
        for (final Field field : BusinesscaseService.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(PersistenceContext.class)) field.set(service, managed);
            if (field.isAnnotationPresent(Resource.class)) field.set(service, userTransaction(em.getTransaction()));
        }
        return service;
    }

    private static UserTransaction userTransaction(final EntityTransaction tx) {
        return new UserTransaction() {
            @Override
            public void begin() {
                tx.begin();
            }

            @Override
            public void commit() {
                tx.commit();
            }

            @Override
            public void rollback() {
                tx.rollback();
            }

            @Override
            public void setRollbackOnly() {
                tx.setRollbackOnly();
            }

            @Override
            public int getStatus() {
                if (!tx.isActive()) return Status.STATUS_NO_TRANSACTION;
                return tx.getRollbackOnly() ? Status.STATUS_MARKED_ROLLBACK : Status.STATUS_ACTIVE;
            }

            @Override
            public void setTransactionTimeout(final int seconds) {
                throw new UnsupportedOperationException("an EntityTransaction has no timeout");
            }
        };
    }

    @Override
    public void close() {
        entityManagers.forEach(EntityManager::close);
        emf.close();
    }
}
