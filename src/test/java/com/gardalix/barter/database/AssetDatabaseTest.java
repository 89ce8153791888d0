/*
 * Tests AssetDatabaseManager and the DAOs that read bundled asset databases. A plain Application
 * runs these tests, so CxApplication's start-up stays out. freshManager resets the manager's
 * singleton before each test and initialises it with the current context. The tests then check
 * copy on first use with its preference flag, and the data read from the address, school and
 * industry databases.
 */
package com.gardalix.barter.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.bean.CategoryParent;
import com.gardalix.barter.bean.University;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssetDatabaseTest {
    /**
     * The application of the current test, refreshed by freshManager.
     */
    private Context context;

    @Before
    public void freshManager() throws Exception {
        // The manager is a process-wide singleton holding an earlier test's context and open files.
        Field instance = AssetDatabaseManager.class.getDeclaredField("instance");
        // The field is private, so reflection must open it before setting it to null.
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        AssetDatabaseManager.init(context);
    }

    @Test
    public void assetIsCopiedOnFirstUseAndAgainWhenTheCopyIsGone() throws Exception {
        File copy = new File(context.getApplicationInfo().dataDir + "/database/address.db");
        // No copy may exist before the first DAO is made.
        assertFalse(copy.exists());
        new AddressDao();
        assertTrue(copy.exists());
        // The flag lives in a preferences file named by the manager class's toString, keyed by the
        // database file name.
        assertTrue(context.getSharedPreferences(AssetDatabaseManager.class.toString(), 0)
                .getBoolean("address.db", false));

        // The manager is reset while the flag still says copied. Deleting the file then shows that
        // a missing copy is made again regardless of the flag.
        freshManager();
        assertTrue(copy.delete());
        assertEquals("中国", new AddressDao().getCountries().get(0).getName());
        assertTrue(copy.exists());
    }

    @Test
    public void addressPickerWalksCountryProvinceDistrict() {
        AddressDao dao = new AddressDao();
        ArrayList<Address> countries = dao.getCountries();
        Address china = countries.get(0);
        // China's number is 86, and isLast false means it has provinces to pick from.
        assertEquals(86, china.getCnumber());
        assertFalse(china.isLast());
        // Index 2 relies on the asset's row order.
        Address japan = countries.get(2);
        assertEquals("日本", japan.getName());
        assertTrue("a country without provinces ends the pick", japan.isLast());

        ArrayList<Address> provinces = dao.getProvinces(china.getId());
        Address beijing = provinces.get(0);
        assertEquals("北京市", beijing.getName());
        assertFalse(beijing.isLast());
        assertTrue("a province without districts ends the pick",
                provinces.get(provinces.size() - 1).isLast());
        // A country marked last really has no provinces: the list is empty, not null.
        assertTrue(dao.getProvinces(japan.getId()).isEmpty());

        ArrayList<Address> districts = dao.getDistricts(beijing.getId());
        assertEquals("朝阳区", districts.get(2).getName());
        assertTrue(districts.get(2).isLast());
    }

    @Test
    public void schoolsAreFoundByAnyPartOfTheNameWithTheirDepartments() {
        AddressDao dao = new AddressDao();
        ArrayList<University> found = dao.searchUniversities("北京");
        // Three schools contain 北京 somewhere in the name, and 北京大学 comes first.
        assertEquals(3, found.size());
        assertEquals("北京大学", found.get(0).getName());
        assertTrue(dao.searchUniversities("剑桥").isEmpty());

        assertEquals("数学科学学院", dao.getDepartments(1).get(0).getName());
        // An unknown department id gives an empty list, not null.
        assertTrue(dao.getDepartments(999).isEmpty());
    }

    @Test
    public void everyIndustryComesWithItsJobs() {
        ArrayList<CategoryParent> industries = new IndustryDao().getIndustries();
        assertEquals("互联网/IT", industries.get(0).getName());
        assertEquals("软件工程师", industries.get(0).getChilds().get(0).getName());
        for (CategoryParent industry : industries) {
            assertFalse(industry.getChilds().isEmpty());
        }
    }
}
