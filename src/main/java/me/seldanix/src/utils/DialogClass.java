/*
 * Builds and shows AlertDialogs for the app's screens. When SUBMIT is pressed, the confirmation
 * dialogs look up an activity class from its fully qualified name with Class.forName and start it,
 * passing user and detail arrays as intent extras. A name that no longer resolves only prints a
 * stack trace, so a renamed or moved activity fails at run time, not at compile time. The
 * validation dialogs either just close or finish the host screen by casting the given Context to
 * Activity. requestExtraInfo returns a dialog that is not yet shown; its OK button writes week,
 * term and year into the static Constants fields.
 */
package me.seldanix.src.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

public class DialogClass {
    Intent intent;
    public String msg;
    Context context;
    public DialogClass(){}

    public DialogClass(Context context) {
        this.context = context;
    }

    /**
     * Not cancelable, so back and outside taps do nothing; the user must pick CANCEL or SUBMIT.
     * The started screen receives user_id, school, all_details and weekTermAndYear as extras.
     */
    public void bringDialogPaused(final Context contextDialog, String title, String msg, final String newClass, final int user_id, final String school, final String[] allDetailsArray, final String[] weekTermAndYear) {
        // contextDialog must be able to host a window, which in practice means an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("Confirmation of Inputs");

        builder.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })

                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        try {
                            // newClass is relative to me.seldanix.src, so "SchReport" resolves
                            // to me.seldanix.src.SchReport. A nested package needs its dotted
                            // path, for example "schoolReportCardActivities.termly.SRC_Termly".
                            Class c = Class.forName("me.seldanix.src." + newClass);
                            Intent i = new Intent(contextDialog,c);
                            // user_id goes in as an int extra, so the receiver must read it with
                            // getIntExtra; reading it as another type returns that method's
                            // default.
                            i.putExtra("user_id",user_id);
                            i.putExtra("school",school);
                            // The arrays go in as String[] extras, read back with
                            // getStringArrayExtra.
                            i.putExtra("all_details",allDetailsArray);
                            i.putExtra("weekTermAndYear",weekTermAndYear);
                            contextDialog.startActivity(i);

                        } catch (ClassNotFoundException e) {
                            // The dialog still closes, because button clicks dismiss it by
                            // default, but no screen opens.
                            e.printStackTrace();
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Cancelable variant that resolves newClass the same way, but starts the screen with an intent
     * that carries no extras.
     */
    public void bringDialog(final Context contextDialog, String msg, final String newClass, final int user_id, final String school, final String[] allDetailsArray, final String[] weekTermAndYear) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("Confirmation of Inputs");

        builder.setMessage(msg)
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })

                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        try {
                            Class c = Class.forName("me.seldanix.src." + newClass);
                            Intent i = new Intent(contextDialog,c);
                            contextDialog.startActivity(i);

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The target is fixed to SRC_Termly, and it receives the same four extras as
     * bringDialogPaused.
     */
    public void bringDialogTermly(final Context contextDialog, String msg, String title, final int user_id, final String school, final String[] allDetailsArray, final String[] weekTermAndYear) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("Confirmation of Inputs");

        builder.setMessage(msg)
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })

                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        Class c;
                        try {
                            // The fully qualified name is written out here, so moving SRC_Termly
                            // to another package breaks this lookup only at run time.
                            c = Class.forName("me.seldanix.src.schoolReportCardActivities.termly.SRC_Termly");
                            final Intent i = new Intent(contextDialog,c);
                            i.putExtra("user_id",user_id);
                            i.putExtra("school",school);
                            i.putExtra("all_details",allDetailsArray);
                            i.putExtra("weekTermAndYear",weekTermAndYear);
                            contextDialog.startActivity(i);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();

                        }

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens SRC_Termly with only the all_details extra. Buttons are laid out by their positive or
     * negative role, so registering SUBMIT before CANCEL does not change their order on screen.
     */
    public void bringProgressToTermlyActivities(final Context contextDialog, String msg, String title, final String[] allDetailsArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("Confirmation of Inputs");

        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        Class c;
                        try {
                            c = Class.forName("me.seldanix.src.schoolReportCardActivities.termly.SRC_Termly");
                            final Intent i = new Intent(contextDialog,c);
                            i.putExtra("all_details",allDetailsArray);
                            contextDialog.startActivity(i);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();

                        }

                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                ;

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Like bringProgressToTermlyActivities but without a CANCEL button; the user can still leave
     * with back or an outside tap, because the dialog is cancelable.
     */
    public void bringProgressToTermlyWarn(final Context contextDialog, String msg, String title, final String[] allDetailsArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("Confirmation of Inputs");

        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        Class c;
                        try {
                            c = Class.forName("me.seldanix.src.schoolReportCardActivities.termly.SRC_Termly");
                            final Intent i = new Intent(contextDialog,c);
                            i.putExtra("all_details",allDetailsArray);
                            contextDialog.startActivity(i);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();

                        }

                    }
                })
        ;

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Opens SRC_weekly with only the all_details extra.
     */
    public void bringProgressToWeeklyActivities(final Context contextDialog, String msg, String title, final String[] allDetailsArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("Confirmation of Inputs");

        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        Class c;
                        try {
                            // A hard-coded fully qualified name, so the weekly screen must stay in
                            // this package for the lookup to succeed.
                            c = Class.forName("me.seldanix.src.schoolReportCardActivities.weekly.SRC_weekly");
                            final Intent i = new Intent(contextDialog,c);
                            i.putExtra("all_details",allDetailsArray);
                            contextDialog.startActivity(i);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();

                        }

                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
        ;

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Static, so it can be called without an instance. Not cancelable, so OK is the only way out;
     * OK finishes the host screen, so contextDialog must be an Activity or the cast throws when OK
     * is pressed.
     */
    public static void accessDenialDialogSRC(final Context contextDialog, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("mSRC Validation Checks");

        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        ((Activity) contextDialog).finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Cancelable, so back or an outside tap closes only the dialog and leaves the screen running;
     * only OK finishes the screen.
     */
    public void accessDenialDialog(final Context contextDialog, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("mSRC Validation Checks");

        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        ((Activity) contextDialog).finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The empty handler still closes the dialog, since AlertDialog buttons dismiss it by default;
     * the screen stays open.
     */
    public void firstNameWarningDialog(final Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("mSRC First Name Validation Check");

        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Behaves like firstNameWarningDialog, under the validation-checks title.
     */
    public void accessDenialDialogTeacherAttendance(final Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("mSRC Validation Checks");

        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Overload with a title from the caller and an error icon; OK only closes the dialog, while
     * accessDenialDialogABC also finishes the screen.
     */
    public void accessDenialDialog(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        builder.setMessage(msg)
                .setCancelable(true).setIcon(android.R.drawable.stat_notify_error)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create().show();
    }

    /**
     * contextDialog must be an Activity, because OK casts it in order to finish the screen.
     */
    public void accessDenialDialogABC(final Context contextDialog, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle(title);

        builder.setMessage(msg)
                .setCancelable(true).setIcon(android.R.drawable.stat_notify_error)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        ((Activity) contextDialog).finish();
                    }
                })
                .create().show();
    }

    /**
     * Plain notice; OK closes the dialog and nothing else happens.
     */
    public void requiredFieldOmitted(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("mSRC Information ");

        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * SUBMIT runs the caller's submission, then starts the intent exactly as the caller built it,
     * so its target and extras are set by the caller. CANCEL sends nothing.
     */
    public void previewDisplay(final Activity currentActivity, String title, String message, final Intent intent, final Runnable submission) {
        new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // run executes on the main thread and returns before the launch, so a slow
                        // submission delays the next screen and an exception from it stops the
                        // launch.
                        submission.run();
                        currentActivity.startActivity(intent);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Static members reached through this field resolve by its declared type, so constant.week and
     * the others write the Constants class fields even while this field is null.
     */
    Constants constant;
    /**
     * Returns the dialog without showing it, so the caller must call show. The three unlabeled
     * fields are stacked top to bottom in the order week, term, year.
     */
    public Dialog requestExtraInfo(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("mSRC INFORMATION REQUEST");

        builder.setMessage("Please Enter the week number, term and year to proceed");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText weekEditText = new EditText(context);
        layout.addView(weekEditText);
        final EditText termEditText = new EditText(context);
        layout.addView(termEditText);
        final EditText yearEditText = new EditText(context);
        layout.addView(yearEditText);
        builder.setView(layout);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Text is copied without any check, so an empty field stores an empty string; with
                // no cancel handler, closing the dialog with back keeps the earlier Constants
                // values.
                constant.week = weekEditText.getText().toString();
                constant.term = termEditText.getText().toString();
                constant.year = yearEditText.getText().toString();
            }
        });

        return builder.create();
    }

    /**
     * Shows msg under the fixed "mSRC Information " title, the same look as requiredFieldOmitted.
     */
    public void itenaryReceived(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("mSRC Information ");

        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The prefix has no trailing dot, so class_name must supply the separator: ".Foo" resolves to
     * me.seldanix.mSRC.Foo.
     */
    public void AttendanceNextClass(Context context, String class_name) {
        Class c;
        try {
            // A name that does not resolve only prints a stack trace, and no screen opens.
            c = Class.forName("me.seldanix.mSRC" + class_name);
            context.startActivity(new Intent(context, c));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens SchReport with only the registered_teachers and all_details extras.
     */
    public void bringDialogWithRegisteredTeachersArray(final Context contextDialog, String msg, String title, final int user_id, final String school, final String[] registered_teachers, final String[] allDetailsArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("Confirmation of Inputs");

        builder.setMessage(msg)
                .setCancelable(true)

                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        Class c;
                        try {
                            // A hard-coded fully qualified name; it resolves only while SchReport
                            // stays directly in me.seldanix.src.
                            c = Class.forName("me.seldanix.src.SchReport");
                            final Intent i = new Intent(contextDialog,c);

                            i.putExtra("registered_teachers",registered_teachers);
                            i.putExtra("all_details",allDetailsArray);


                            contextDialog.startActivity(i);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();

                        }

                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
        })
        ;

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same target and extra keys as bringDialogWithRegisteredTeachersArray; allTeachers goes under
     * the registered_teachers key, so the opened screen finds it under one key whichever method
     * started it.
     */
    public void bringDialogForOtherActivities(final Context contextDialog, String msg, String title, final String[] allTeachers, final String[] allDetailsArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
        builder.setTitle("Confirmation of Inputs");

        builder.setMessage(msg)
                .setCancelable(true)

                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            Class c;
                            try {
                                c = Class.forName("me.seldanix.src.SchReport");
                                final Intent i = new Intent(contextDialog,c);

                                i.putExtra("registered_teachers",allTeachers);
                                i.putExtra("all_details",allDetailsArray);

                                contextDialog.startActivity(i);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();

                            }

                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
        ;

        AlertDialog alert = builder.create();
        alert.show();
    }
}
