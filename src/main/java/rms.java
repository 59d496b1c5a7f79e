/*
 * Keeps eight scores in a record store named "temp" as one 24-byte record, three bytes per score.
 * save folds canvas.record into canvas.memory, packs the array and rewrites the store; read
 * unpacks the first record back into canvas.memory. open only probes whether a record exists and
 * closes again, letting save delete and recreate the store so it holds one record. Every method
 * swallows RecordStoreException, so failures give the caller no signal.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class rms {
    myCanvas canvas;				
	
    /**
     * Shared by every method and reassigned on each open; close acts on whichever store was opened
     * last.
     */
    RecordStore store = null;
    byte[] tempdata;	
    public rms(myCanvas canvas){
     	this.canvas = canvas;
    }
    /**
     * Opening with create true makes the store if it is missing, so a first run returns false
     * rather than failing; any exception also yields false.
     */
    public boolean open(){	
    boolean hasRecord = false;
    try{
    	store = RecordStore.openRecordStore("temp",true);
		RecordEnumeration re = store.enumerateRecords(null,null,false);
    	if (re.hasNextElement()){
    		hasRecord = true;					 
    	}else{
    		hasRecord = false;
    	}
 	// Closing here matters: deleteRecordStore in delete throws while the store is still open.
 	close();
    }catch (RecordStoreException rse){		 	    	 	    	 
    }
    return hasRecord;
 }
    public void save(){ //建立分数数组来保存分数成绩
		tempdata = new byte[24];
		try {
			int swap = 0;
            // memory is kept ascending, so slot 0 holds the lowest score; a higher record replaces
            // it and the single bubble pass carries it up. For {1,2,3,4,5,6,7,8} and record 5,
            // slot 0 becomes 5, swaps past 2, 3 and 4, and stops at the 5, giving
            // {2,3,4,5,5,6,7,8}.
            if(canvas.record > canvas.memory[0]){
            	canvas.memory[0] = canvas.record;
            }	
          		 for (int j = 0; j < 7; j++) {
          		  if (canvas.memory[j] > canvas.memory[j + 1]) {
          		   swap = canvas.memory[j];
          		   canvas.memory[j] = canvas.memory[j + 1];
          		   canvas.memory[j + 1] = swap;
          		  }
          		 }
     	    	// Three bytes per score, high to low, so only the low 24 bits survive: 70000 is
     	    	// 0x011170 and is stored as 0x01, 0x11, 0x70, while a value above 16777215 loses
     	    	// its top bits.
     	    	tempdata[0] = (byte) (canvas.memory[0] >> 16 & 0xff);
                tempdata[1] = (byte) (canvas.memory[0] >> 8 & 0xff);
                tempdata[2] = (byte) (canvas.memory[0] & 0xff);
                tempdata[3] = (byte) (canvas.memory[1] >> 16 & 0xff);
                tempdata[4] = (byte) (canvas.memory[1] >> 8 & 0xff);
                tempdata[5] = (byte) (canvas.memory[1] & 0xff);
                tempdata[6] = (byte) (canvas.memory[2] >> 16 & 0xff);
                tempdata[7] = (byte) (canvas.memory[2] >> 8 & 0xff);
                tempdata[8] = (byte) (canvas.memory[2] & 0xff);
                tempdata[9] =  (byte) (canvas.memory[3] >> 16 &0xff);
                tempdata[10] = (byte) (canvas.memory[3] >> 8 & 0xff);
                tempdata[11] = (byte) (canvas.memory[3] & 0xff);
                tempdata[12] = (byte) (canvas.memory[4] >> 16 & 0xff);
                tempdata[13] = (byte) (canvas.memory[4] >> 8 & 0xff);
                tempdata[14] = (byte) (canvas.memory[4] & 0xff);
                tempdata[15] = (byte) (canvas.memory[5] >> 16 & 0xff);
                tempdata[16] = (byte) (canvas.memory[5] >> 8 & 0xff);
                tempdata[17] = (byte) (canvas.memory[5] & 0xff);
                tempdata[18] = (byte) (canvas.memory[6] >> 16 & 0xff);
                tempdata[19] = (byte) (canvas.memory[6] >> 8 & 0xff);
                tempdata[20] = (byte) (canvas.memory[6] & 0xff);
                tempdata[21] = (byte) (canvas.memory[7] >> 16 & 0xff);
                tempdata[22] = (byte) (canvas.memory[7] >> 8 & 0xff);
                tempdata[23] = (byte) (canvas.memory[7] & 0xff);
     		   // The store is deleted and recreated rather than updated, so after either branch it
     		   // holds only this record and read's first record is this save.
     		   if(open()){
                 	 delete();
                 	store = RecordStore.openRecordStore("temp", true);
    			 	store.addRecord(tempdata, 0, tempdata.length);
    			 	close();
                   }else{
                	store = RecordStore.openRecordStore("temp", true);
    			 	store.addRecord(tempdata, 0, tempdata.length);
    			 	close();
                   }
     		   tempdata = null;
		    }catch(NullPointerException npe){
			   }catch (RecordStoreException rec){
		    }
   }
	  
    public void read() {
	 	try{
			store = RecordStore.openRecordStore("temp",true);
	                tempdata = new byte[24];
			RecordEnumeration re = store.enumerateRecords(null,null,false);
			// Takes the first record enumerated; with none, nextRecordId throws
			// InvalidRecordIDException, a RecordStoreException, which the catch absorbs, leaving
			// memory unchanged.
			int recordId = re.nextRecordId();
		    	tempdata = store.getRecord(recordId);
                // Each shifted byte is masked because Java bytes are signed: 0xF0 reads as -16,
                // and -16 << 8 would set every upper bit without the 0x0000ff00 mask.
                canvas.memory[0] = (((tempdata[0] << 16) & 0x00ff0000) 
				       | ((tempdata[1] <<  8) & 0x0000ff00) 
				       | ((tempdata[2] <<  0) & 0x000000ff));
                		        
		canvas.memory[1] = (((tempdata[3] << 16) & 0x00ff0000)
				       | ((tempdata[4] <<  8) & 0x0000ff00)
				       | ((tempdata[5] <<  0) & 0x000000ff));
				       
		canvas.memory[2] = (((tempdata[6] << 16) & 0x00ff0000) 		        
												       | ((tempdata[7] <<  8) & 0x0000ff00) 
												       | ((tempdata[8] <<  0) & 0x000000ff));
												                		        
												canvas.memory[3] = (((tempdata[9] << 16) & 0x00ff0000)
												       | ((tempdata[10] <<  8) & 0x0000ff00)
												       | ((tempdata[11] <<  0) & 0x000000ff));
												       
												canvas.memory[4] = (((tempdata[12] << 16) & 0x00ff0000) 		        
																						       | ((tempdata[13] <<  8) & 0x0000ff00) 
																						       | ((tempdata[14] <<  0) & 0x000000ff));
																						                		        
																						canvas.memory[5] = (((tempdata[15] << 16) & 0x00ff0000)
																						       | ((tempdata[16] <<  8) & 0x0000ff00)
																						       | ((tempdata[17] <<  0) & 0x000000ff));
																						       
																						canvas.memory[6] = (((tempdata[18] << 16) & 0x00ff0000) 		        
																																				       | ((tempdata[19] <<  8) & 0x0000ff00) 
																																				       | ((tempdata[20] <<  0) & 0x000000ff));
																																				                		        
																																				canvas.memory[7] = (((tempdata[21] << 16) & 0x00ff0000)
																																				       | ((tempdata[22] <<  8) & 0x0000ff00)
																																				       | ((tempdata[23] <<  0) & 0x000000ff));
		    	tempdata = null;
		    	close();
		}catch (RecordStoreException rse){
		}
  }
    /**
     * Removes the whole store, not just a record; errors are printed to standard error.
     */
    public void delete(){
		try{
		  RecordStore.deleteRecordStore("temp");
		} catch(RecordStoreException e){
		  System.err.println(e.getMessage());
		} 
   }
    public void close(){ 
		 try{
		   // The null check covers close before any open; store keeps its reference after closing.
		   if(store != null) {
			 store.closeRecordStore();
		   }
		 }catch(RecordStoreException e){
		 }
   }   
}
