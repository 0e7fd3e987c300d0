package app.data.store;

import java.util.ArrayList;

/**
 * One saved entry; RecordManager stamps date as yyyy.MM.dd.
 */
public class Record {
   
    public   ArrayList items;
    public String date;
    public String name;
    public String memo;
}
