/*
 * Keeps pump and motor product lists in a local SQLite database so they can be read back without a
 * network. The first call to getWritableDatabase creates the database file, and onCreate then
 * creates four tables that share one schema. Each product kind follows the same cycle: insert one
 * row, delete every row, or read all rows back into model objects. The methods of this class read
 * and write only the pump and motor tables; no method here touches the two SET tables.
 */
package talronix.lubi.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import talronix.lubi.Model.ProductMotor;
import talronix.lubi.Model.ProductPump;

public class OffLineDataBase extends SQLiteOpenHelper {
    public OffLineDataBase(Context context) {
        // Version 1 is passed and onCreate runs only when the file is first created, so editing
        // the statements below does not alter a database that already exists.
        super(context, "skywardcrmdatabase.db", null, 1);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String query1;

        // None of the tables has a primary key or a unique constraint, so inserting the same ID
        // twice stores two rows.
        query1 = "create table INSERTPUMP(ID INTEGER, Name VARCHAR,Status VARCHAR)";
        db.execSQL(query1);
        query1 = "create table INSERTMOTOR(ID INTEGER, Name VARCHAR,Status VARCHAR)";
        db.execSQL(query1);
        query1 = "create table INSERTSETPUMP(ID INTEGER, Name VARCHAR,Status VARCHAR)";
        db.execSQL(query1);
        query1 = "create table INSERTSETMOTOR(ID INTEGER, Name VARCHAR,Status VARCHAR)";
        db.execSQL(query1);

    }

    public void insertProductPump(ProductPump productpump) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Columns are filled from the model's getters, and ContentValues stores a null name or
        // status as SQL NULL.
        values.put("ID", productpump.getId());
        values.put("Name", productpump.getName());
        values.put("Status", productpump.getStatus());

        database.insert("INSERTPUMP", null, values);
    }

    public void deleteProductPump() {
        SQLiteDatabase database = this.getWritableDatabase();
        // A null where clause deletes every row, which empties the pump table in one call.
        database.delete("INSERTPUMP", null, null);
    }

    public ArrayList<ProductPump> getProductPump() {
        ArrayList<ProductPump> productPump = new ArrayList<>();
        String querie = "SELECT * FROM INSERTPUMP";
        Log.e("Querie is", querie);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(querie, null);
        int cnt = c.getCount();

        // moveToFirst returns false for an empty table, so the do-while body never runs and an
        // empty list is returned.
        if (c.moveToFirst()) {
            do {
                ProductPump pump = new ProductPump();
                // ID is declared INTEGER but is read as text and parsed back. For example, SQLite
                // returns 42 as "42", and parseInt turns it back into 42.
                pump.setId(Integer.parseInt(c.getString(c.getColumnIndex("ID")).toString()));
                pump.setName(c.getString(c.getColumnIndex("Name")).toString());
                pump.setStatus(c.getString(c.getColumnIndex("Status")).toString());
                productPump.add(pump);
            }
            while (c.moveToNext());

        }
        // The cursor is closed once every row has been copied into model objects, because nothing
        // reads it after the loop.
        c.close();
        return productPump;
    }


    public void insertProductMotor(ProductMotor productmotor) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID", productmotor.getId());
        values.put("Name", productmotor.getName());
        values.put("Status", productmotor.getStatus());

        database.insert("INSERTMOTOR", null, values);
    }

    public void deleteProductMotor() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete("INSERTMOTOR", null, null);
    }

    /**
     * Mirrors getProductPump for the motor table and builds ProductMotor objects in the order the
     * query returns the rows.
     */
    public ArrayList<ProductMotor> getProductMotor() {
        ArrayList<ProductMotor> productMotor = new ArrayList<>();
        String querie = "SELECT * FROM INSERTMOTOR";
        Log.e("Querie is", querie);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(querie, null);
        int cnt = c.getCount();

        if (c.moveToFirst()) {
            do {
                ProductMotor motor = new ProductMotor();
                motor.setId(Integer.parseInt(c.getString(c.getColumnIndex("ID")).toString()));
                motor.setName(c.getString(c.getColumnIndex("Name")).toString());
                motor.setStatus(c.getString(c.getColumnIndex("Status")).toString());
                productMotor.add(motor);
            }
            while (c.moveToNext());

        }
        c.close();
        return productMotor;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
