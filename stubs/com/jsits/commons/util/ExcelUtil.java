/*
 * Stand-in for the commons library's Excel helper (not served by any registry), over POI's HSSF
 * (.xls) workbooks.
 */
package com.jsits.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelUtil {

    public static HSSFSheet getSheet(HSSFWorkbook workBook, String name) {
        return workBook.createSheet(name);
    }

    /** Numbers become numeric cells, other values text; null leaves the cell empty. */
    public static void setSheetCellValue(HSSFSheet sheet, int rowIndex, int columnIndex, Object value) {
        HSSFRow row = sheet.getRow(rowIndex);
        if (row == null) {
            row = sheet.createRow(rowIndex);
        }
        HSSFCell cell = row.createCell(columnIndex);
        if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value != null) {
            cell.setCellValue(value.toString());
        }
    }

    public static ByteArrayOutputStream getByteArrayOutputStream(HSSFWorkbook workBook) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            workBook.write(out);
            workBook.close();
        } catch (IOException e) {
            throw new ServiceException(e, "write workbook error!");
        }
        return out;
    }
}
