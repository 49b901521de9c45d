/*
 * Copies school records from a server JSON reply into the local database through
 * M4dDatabaseManager. saveSchools asks CheckJsonType whether the "schools" member is an array or a
 * single object, then runs the same field-by-field copy for each school it finds. Each copy starts
 * from the object that db.getSchoolById returns for the parsed id, then overwrites one field per
 * key inside its own try block. A missing, JSON-null or unreadable key therefore leaves that field
 * as it was and does not stop the others. The filled object gets a fresh mSRCUser and is passed to
 * saveSchoolDetails.
 */
package me.seldanix.src.utils;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;

public class SaveInformation {
    /**
     * Any answer from CheckJsonType other than "JSONArray" or "JSONObject" makes the method return
     * without touching the database.
     */
    public static void saveSchools(JsonObject json, Context context) {
        // The whole reply is serialized to text for this check, so its cost grows with the size of
        // the reply.
        String string = CheckJsonType.CheckJsonType(json.toString(), "schools");
        if (string.equals("JSONArray")) {
            JsonArray jsonArray = json.getAsJsonArray("schools");
            // Each element must be a JSON object; getAsJsonObject throws for any other element,
            // and that call sits outside every try block, so the throw ends the loop and leaves
            // later schools unsaved.
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                Schools schools = null;
                // -1 is the id looked up when "id" is missing or not numeric; for example, "12"
                // parses to 12, while "12a" throws NumberFormatException and keeps -1.
                int id = -1;
                try {
                    id = Integer.parseInt(jsonObject.get("id").getAsString());
                } catch (Exception e) {
                }
                M4dDatabaseManager db = new M4dDatabaseManager(context);
                schools = new Schools();
                try {
                    // The looked-up record replaces the blank Schools made above, so fields
                    // without a JSON key keep whatever value that record held; if the lookup
                    // throws, the blank object is kept instead.
                    schools = db.getSchoolById(id);
                } catch (Exception e) {
                }
                try {
                    // Sets id again from the same string, so the saved record carries the server's
                    // id even when the looked-up object held another.
                    schools.id = Integer.parseInt(jsonObject.get("id").getAsString());
                } catch (Exception e) {
                }
                try {
                    // Gson's get returns null for an absent key, so getAsString then throws
                    // NullPointerException, and a JSON null throws from getAsString; both are
                    // swallowed here and in each block below, leaving the field unchanged.
                    schools.school_code = jsonObject.get("school_code").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.sms_code = jsonObject.get("sms_code").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.name = jsonObject.get("name").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.phone_number = jsonObject.get("phone_number").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.address = jsonObject.get("address").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.category = jsonObject.get("category").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.address = jsonObject.get("address").getAsString();
                } catch (Exception e) {
                }
                try {
                    // getAsString turns JSON numbers into text, so "circuit_id": 7 is stored as
                    // "7".
                    schools.circuit_id = jsonObject.get("circuit_id").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.country_id = jsonObject.get("country_id").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.description = jsonObject.get("description").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.district_id = jsonObject.get("district_id").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.region_id = jsonObject.get("region_id").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.email = jsonObject.get("email").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.headteacher_id = jsonObject.get("headteacher_id").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.supervisor_id = jsonObject.get("supervisor_id").getAsString();
                } catch (Exception e) {
                }
                try {
                    // lat_long is stored as the single string received; it is not split into
                    // coordinates here.
                    schools.lat_long = jsonObject.get("lat_long").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.ghanaian_language = jsonObject.get("ghanaian_language").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.slug = jsonObject.get("slug").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.ges_code = jsonObject.get("ges_code").getAsString();
                } catch (Exception e) {
                }
               	/***************** Expectations and conditions at schools ****************************************/
               	try {
					// The eight fields in this group are copied the same way, each on its own, so
					// one bad key does not block the rest.
					schools.current_state_of_community_involvement = jsonObject.get("current_state_of_community_involvement").getAsString();
				} catch (Exception e) {
					
				}
               	try {
					schools.current_state_of_teaching_and_learning = jsonObject.get("current_state_of_teaching_and_learning").getAsString();
				} catch (Exception e) {
					
				}
               	try {
					schools.current_state_of_friendliness_to_boys_girls = jsonObject.get("current_state_of_friendliness_to_boys_girls").getAsString();
				} catch (Exception e) {
					
				}
               	try {
					schools.current_state_of_healthy_level = jsonObject.get("current_state_of_healthy_level").getAsString();
				} catch (Exception e) {
					
				}
               	try {
					schools.current_state_of_safety_and_protection = jsonObject.get("current_state_of_safety_and_protection").getAsString();
				} catch (Exception e) {
					
				}
               	try {
					schools.current_state_of_school_inclusiveness = jsonObject.get("current_state_of_school_inclusiveness").getAsString();
				} catch (Exception e) {
					
				}
               	try {
					schools.current_teacher_attendance_by_headteacher = jsonObject.get("current_teacher_attendance_by_headteacher").getAsString();
				} catch (Exception e) {
					
				}
               	try {
					schools.current_teacher_attendance_by_circuit_supervisor = jsonObject.get("current_teacher_attendance_by_circuit_supervisor").getAsString();
				} catch (Exception e) {
					
				}

                try {
                    // Timestamps are kept as the raw strings sent by the server, with no parsing.
                    schools.created_at = jsonObject.get("created_at").getAsString();
                } catch (Exception e) {
                }
                try {
                    schools.updated_at = jsonObject.get("updated_at").getAsString();
                } catch (Exception e) {
                }
                // A new empty mSRCUser is attached before saving, replacing any user the looked-up
                // record carried.
                schools.user = new mSRCUser();
                M4dDatabaseManager db1 = new M4dDatabaseManager(context);
                // Called once per array element, so a reply with n schools causes n saves in array
                // order.
                db1.saveSchoolDetails(schools);
            }
        } else if(string.equals("JSONObject")) {
            // A single-object reply takes the same copy path, for one school.
            JsonObject jsonObject = json.getAsJsonObject("schools");
            Schools schools = null;
            // id defaults to -1 here too, so a missing or non-numeric "id" looks up -1.
            int id = -1;
            try {
                id = Integer.parseInt(jsonObject.get("id").getAsString());
            } catch (Exception e) {
            }
            M4dDatabaseManager db = new M4dDatabaseManager(context);
            // Unlike the array branch, this lookup has no try block, so an exception from
            // getSchoolById leaves this method.
            schools = db.getSchoolById(id);
            try {
                // As in the array branch, the id is reassigned from the JSON so the saved record
                // uses the server's id.
                schools.id = Integer.parseInt(jsonObject.get("id").getAsString());
            } catch (Exception e) {
            }
            try {
                schools.school_code = jsonObject.get("school_code").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.sms_code = jsonObject.get("sms_code").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.name = jsonObject.get("name").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.phone_number = jsonObject.get("phone_number").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.address = jsonObject.get("address").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.category = jsonObject.get("category").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.address = jsonObject.get("address").getAsString();
            } catch (Exception e) {
            }
            try {
                // Every field below follows the array branch: a failing read keeps the value from
                // the looked-up record.
                schools.circuit_id = jsonObject.get("circuit_id").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.country_id = jsonObject.get("country_id").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.description = jsonObject.get("description").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.district_id = jsonObject.get("district_id").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.region_id = jsonObject.get("region_id").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.email = jsonObject.get("email").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.headteacher_id = jsonObject.get("headteacher_id").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.supervisor_id = jsonObject.get("supervisor_id").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.lat_long = jsonObject.get("lat_long").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.ghanaian_language = jsonObject.get("ghanaian_language").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.slug = jsonObject.get("slug").getAsString();
            } catch (Exception e) {
            }
            try {
                schools.ges_code = jsonObject.get("ges_code").getAsString();
            } catch (Exception e) {
            }
           	/***************** Expectations and conditions at schools ****************************************/
           	try {
					// This group mirrors the array branch, one independent try block per key.
					schools.current_state_of_community_involvement = jsonObject.get("current_state_of_community_involvement").getAsString();
				} catch (Exception e) {
					
				}
           	try {
					schools.current_state_of_teaching_and_learning = jsonObject.get("current_state_of_teaching_and_learning").getAsString();
				} catch (Exception e) {
					
				}
           	try {
					schools.current_state_of_friendliness_to_boys_girls = jsonObject.get("current_state_of_friendliness_to_boys_girls").getAsString();
				} catch (Exception e) {
					
				}
           	try {
					schools.current_state_of_healthy_level = jsonObject.get("current_state_of_healthy_level").getAsString();
				} catch (Exception e) {
					
				}
           	try {
					schools.current_state_of_safety_and_protection = jsonObject.get("current_state_of_safety_and_protection").getAsString();
				} catch (Exception e) {
					
				}
           	try {
					schools.current_state_of_school_inclusiveness = jsonObject.get("current_state_of_school_inclusiveness").getAsString();
				} catch (Exception e) {
					
				}
           	try {
					schools.current_teacher_attendance_by_headteacher = jsonObject.get("current_teacher_attendance_by_headteacher").getAsString();
				} catch (Exception e) {
					
				}
           	try {
					schools.current_teacher_attendance_by_circuit_supervisor = jsonObject.get("current_teacher_attendance_by_circuit_supervisor").getAsString();
				} catch (Exception e) {
					
				}

            try {
                schools.created_at = jsonObject.get("created_at").getAsString();
            } catch (Exception e) {

            }
            try {
                schools.updated_at = jsonObject.get("updated_at").getAsString();
            } catch (Exception e) {

            }
            // The fresh mSRCUser replaces the record's user before the single save below.
            schools.user = new mSRCUser();
            M4dDatabaseManager db1 = new M4dDatabaseManager(context);
            db1.saveSchoolDetails(schools);
        }
    }
}
