/*
 * Empty date-picker interface that declares no methods.
 */
package io.melnolor.datetimepicker.date;

public interface DatePickerController {

}
