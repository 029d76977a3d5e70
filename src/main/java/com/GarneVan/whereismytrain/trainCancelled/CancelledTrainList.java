/*
 * Holds one cancelled train's fields as strings. rowType selects the adapter's view type; d-fields
 * describe the destination station and s-fields the source station.
 */
package com.GarneVan.whereismytrain.trainCancelled;

public class CancelledTrainList {
    public String rowType,number,name,start_time,type,dcode,dname,scode,sname;

    public CancelledTrainList(String rowType,String number,String name,String start_time,String type,String dcode,String dname,String scode,String sname)
    {
        this.rowType=rowType;
        this.number=number;
        this.name=name;
        this.start_time=start_time;
        this.type=type;
        this.dcode=dcode;
        this.dname=dname;
        this.scode=scode;
        this.sname=sname;
    }
}
