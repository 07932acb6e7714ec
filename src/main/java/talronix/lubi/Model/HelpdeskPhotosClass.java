/*
 * Describes one photo attached to a helpdesk record by three int IDs and a file name. The
 * constructor sets the expense ID, document ID and file name. ExpenseDetailID is only set through
 * its setter.
 */
package talronix.lubi.Model;

public class HelpdeskPhotosClass {

    int ExpenseDetailID;

    /**
     * ExpenseDetailID is not a parameter here, so it reads 0 until setExpenseDetailID is called.
     */
    public HelpdeskPhotosClass(int expneseID, int docID, String fileName) {
        ExpneseID = expneseID;
        DocID = docID;
        FileName = fileName;
    }

    public int getExpneseID() {
        return ExpneseID;
    }

    public void setExpneseID(int expneseID) {
        ExpneseID = expneseID;
    }

    public int getExpenseDetailID() {
        return ExpenseDetailID;
    }

    public void setExpenseDetailID(int expenseDetailID) {
        ExpenseDetailID = expenseDetailID;
    }

    public int getDocID() {
        return DocID;
    }

    public void setDocID(int docID) {
        DocID = docID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    int ExpneseID;
    int DocID;
    String FileName;

}
