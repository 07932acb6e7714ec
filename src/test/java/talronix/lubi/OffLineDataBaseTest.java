/*
 * Checks a round trip through the offline tables: one pump row and one motor row are inserted,
 * read back through the list getters and compared field by field. Each table is then cleared on
 * its own, and the row counts show that clearing one table leaves the other alone.
 */
package talronix.lubi;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talronix.lubi.Activities.OffLineDataBase;
import talronix.lubi.Model.ProductMotor;
import talronix.lubi.Model.ProductPump;

/** Job 12: the offline tables store, return and delete pump and motor rows. */
@RunWith(RobolectricTestRunner.class)
public class OffLineDataBaseTest {

    @Test
    public void storesReturnsAndDeletesPumpAndMotorRows() {
        // The database is built on the Robolectric application context. The exact counts of one
        // row below assume both tables start empty in this test.
        OffLineDataBase db = new OffLineDataBase(RuntimeEnvironment.getApplication());
        db.insertProductPump(new ProductPump(4, "Impeller", "1"));
        ProductMotor motor = new ProductMotor();
        motor.setId(9);
        motor.setName("Winding");
        motor.setStatus("0");
        db.insertProductMotor(motor);

        ArrayList<ProductPump> pumps = db.getProductPump();
        assertEquals(1, pumps.size());
        assertEquals(4, pumps.get(0).getId());
        assertEquals("Impeller", pumps.get(0).getName());
        assertEquals("1", pumps.get(0).getStatus());
        ArrayList<ProductMotor> motors = db.getProductMotor();
        assertEquals(1, motors.size());
        assertEquals("Winding", motors.get(0).getName());

        db.deleteProductPump();
        assertEquals(0, db.getProductPump().size());
        // This is checked before the motor delete, so a pump delete that also cleared the motor
        // table would fail here.
        assertEquals(1, db.getProductMotor().size());
        db.deleteProductMotor();
        assertEquals(0, db.getProductMotor().size());
    }
}
