/*
 * Bundles a user's id and API token with a delivery address (contact details, apartment or villa
 * fields, coordinates, city, area and a building id) in one object. Four constructors fill it: two
 * take the building form and two add villa name and door number, and in each pair the second one
 * also sets delivery_address_id. The class has no getters; the first five fields are private and
 * the rest public, so outside code can read only the public ones directly.
 */
package com.rendator.model;

public class CreateAddressDelivery {
   /**
    * These five private fields have no accessor in this class, so they are reachable only through
    * reflection, not through any method here.
    */
   private int UserID ;
   private String ApiToken ;
   private String phone_number ;
   private String apartment ;
   private String email ;
   public  String name;
   public  String instruction;
   public  int is_apartment;
   public  String building_name;
   public  double longitude;
   public  double latitude;
   public  String city;
   public  String area;
   /**
    * Stays 0 when a constructor without a trailing id is used, and the two villa fields stay null
    * under the first two constructors.
    */
   public  int manage_grocery_building_id;
   public  int delivery_address_id;
   public  String villa_name_number;
   public  String door_no;

   /**
    * Building form without an address id: villa_name_number and door_no stay null and
    * delivery_address_id stays 0.
    */
   public  CreateAddressDelivery(int userID, String apiToken, String phone_number, String apartment, String email,
                                 String name, String instruction, int is_apartment, String building_name, double longitude,
                                 double latitude, String city, String area, int manage_grocery_building_id) {
      UserID = userID;
      ApiToken = apiToken;
      this.phone_number = phone_number;
      this.apartment = apartment;
      this.email = email;
      this.name = name;
      this.instruction = instruction;
      this.is_apartment = is_apartment;
      this.building_name = building_name;
      this.longitude = longitude;
      this.latitude = latitude;
      this.city = city;
      this.area = area;
      this.manage_grocery_building_id = manage_grocery_building_id;
   }

   /**
    * Same as the constructor above plus delivery_address_id as the last argument;
    * villa_name_number and door_no still stay null.
    */
   public  CreateAddressDelivery(int userID, String apiToken, String phone_number, String apartment, String email, String name, String instruction, int is_apartment, String building_name, double longitude, double latitude, String city, String area, int manage_grocery_building_id, int delivery_address_id) {
      UserID = userID;
      ApiToken = apiToken;
      this.phone_number = phone_number;
      this.apartment = apartment;
      this.email = email;
      this.name = name;
      this.instruction = instruction;
      this.is_apartment = is_apartment;
      this.building_name = building_name;
      this.longitude = longitude;
      this.latitude = latitude;
      this.city = city;
      this.area = area;
      this.manage_grocery_building_id = manage_grocery_building_id;
      this.delivery_address_id = delivery_address_id;
   }

   /**
    * Villa form: villa_name_number and door_no sit between is_apartment and building_name, so
    * their strings must not be passed in building_name's place; delivery_address_id stays 0.
    */
   public CreateAddressDelivery(int userID, String apiToken, String phone_number, String apartment, String email, String name, String instruction, int is_apartment,String villa_name_number, String door_no, String building_name, double longitude, double latitude, String city, String area, int manage_grocery_building_id) {
      UserID = userID;
      ApiToken = apiToken;
      this.phone_number = phone_number;
      this.apartment = apartment;
      this.email = email;
      this.name = name;
      this.instruction = instruction;
      this.is_apartment = is_apartment;
      this.villa_name_number = villa_name_number;
      this.door_no = door_no;
      this.building_name = building_name;
      this.longitude = longitude;
      this.latitude = latitude;
      this.city = city;
      this.area = area;
      this.manage_grocery_building_id = manage_grocery_building_id;
   }

   /**
    * Villa form with delivery_address_id as the trailing argument; it is the only constructor that
    * sets all seventeen fields.
    */
   public CreateAddressDelivery(int userID, String apiToken, String phone_number, String apartment, String email, String name, String instruction, int is_apartment,String villa_name_number, String door_no, String building_name, double longitude, double latitude, String city, String area, int manage_grocery_building_id,int delivery_address_id) {
      UserID = userID;
      ApiToken = apiToken;
      this.phone_number = phone_number;
      this.apartment = apartment;
      this.email = email;
      this.name = name;
      this.instruction = instruction;
      this.is_apartment = is_apartment;
      this.villa_name_number = villa_name_number;
      this.door_no = door_no;
      this.building_name = building_name;
      this.longitude = longitude;
      this.latitude = latitude;
      this.city = city;
      this.area = area;
      this.manage_grocery_building_id = manage_grocery_building_id;
      this.delivery_address_id = delivery_address_id;
   }
}
