/*
 * Holds one point of interest and, when it is built, turns its raw distance in metres into a
 * display string and a unit. It relies on the unit settings that
 * GlobalConfig.loadParamConfiguration has loaded.
 */
package com.ixvatra.discovermacon.bin;

import com.ixvatra.discovermacon.config.GlobalConfig;

import java.io.Serializable;
import java.text.DecimalFormat;

/*
 * Classe qui comport les informations sur les places
 */
public class Place implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name,address,description,phone;
	private double latitude,longitude;
	private String distance;
	private String unite;

	public Place(String name,double latitude,double longitude,String address,String description,String phone,double distance){

		// description must not be null, because replace is called on it; both spellings of the br
		// tag become newlines.
		description = description.replace("<br/>", "\n");
		description = description.replace("<br />", "\n");

		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.description = description;
		this.phone = phone;
		
		// The 1000 threshold is checked on metres before conversion: in imperial mode 2500 m gives
		// 2500/1000*0.621371192 = 1.553, formatted "1.6" with " MI", and in metric it gives "2.5"
		// with " km".
		if(distance>=1000){
			
			// DecimalFormat uses the decimal separator of the default locale.
			DecimalFormat df = new DecimalFormat("#######0.0");
			this.distance = df.format(distance/1000*GlobalConfig.compareKilometre);
			this.unite = GlobalConfig.unite1000;
				
		}else{				
			
			// The cast truncates: in imperial mode 850 m gives 929.57, stored as "929" with " yd".
			// Both factors stay 0 until loadParamConfiguration has run.
			int dist=(int) (distance*GlobalConfig.compareMetre);			
			this.distance = Integer.toString(dist);	
			this.unite = GlobalConfig.unite;
		}

	}
	
	public String getUnite() {
		return unite;
	}



		public String getName() {
		return name;
	}
	
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}	
	
	public String getDistance() {
		return distance;
	}	
	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}

	public String getPhone() {
		return phone;
	}


	

}
