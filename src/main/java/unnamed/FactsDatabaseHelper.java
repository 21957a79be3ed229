/*
 * An OrmLite helper for the SQLite file facts.db. onCreate builds the subcategory and facts tables
 * when the database is first created, and the insert methods write lists of loaded models into
 * them. Each insert method fetches the Dao for its class and calls createOrUpdate once per item.
 * Each row is therefore written on its own, and a failure partway leaves the earlier rows stored.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenvotix.factsbook.model.Facts;
import com.fenvotix.factsbook.model.SubCategory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * The local store of loaded subcategories and facts, one table each. Obtained through
 * OpenHelperManager.getHelper(context, FactsDatabaseHelper.class).
 */
public class FactsDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "facts.db";
    private static final int DATABASE_VERSION = 1;

    public FactsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, SubCategory.class);
            TableUtils.createTable(connectionSource, Facts.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked. Opening
            // the database then fails instead of leaving it without tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * Version 1 is the only schema, so there is nothing to upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * A row whose id is stored already is updated, so loading the same data again does not fail.
     */
    public void insertSubCategories(List<SubCategory> subCategories) throws SQLException {
        Dao<SubCategory, Integer> dao = getDao(SubCategory.class);
        for (SubCategory subCategory : subCategories) {
            dao.createOrUpdate(subCategory);
        }
    }

    public void insertFacts(List<Facts> facts) throws SQLException {
        Dao<Facts, Integer> dao = getDao(Facts.class);
        for (Facts fact : facts) {
            dao.createOrUpdate(fact);
        }
    }
}
