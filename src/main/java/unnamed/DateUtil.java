/*
 * Splits a millisecond count from 1970 into year, month (1 to 12) and day of month. It subtracts
 * whole years, then whole months, then divides what is left by the day length. Every year
 * divisible by four counts as 366 days. year(), month() and day() each repeat the year walk from
 * 1970 on their own, and formatDate() calls all three to build a dd.mm.yyyy string.
 */
package unnamed;

/* Date time functions */

public final class DateUtil 
{
 private static final byte DAYS_COMMON[] = 
 {
  31,  // January
  28,  // February
  31,  // March
  30,  // April
  31,  // May
  30,  // June
  31,  // July
  31,  // August
  30,  // September
  31,  // October
  30,  // November
  31   // December
 };

 private static final byte DAYS_LEAP[] = 
 {
  31,  // January
  29,  // February
  31,  // March
  30,  // April
  31,  // May
  30,  // June
  31,  // July
  31,  // August
  30,  // September
  31,  // October
  30,  // November
  31   // December
 };
 
 public static final int year(long msec)
 {
  int year = 1970; 
  
  // Example: 40000000000 ms is more than 1970's 31536000000, which leaves 8464000000 in 1971; that
  // is less than a year, so the result is 1971.
  while (msec >= ((year % 4 == 0) ? 31622400000L : 31536000000L)) 
  {
   if (year % 4 == 0) 
    msec -= 31622400000L;
   else 
    msec -= 31536000000L;
   year++;
  }
  
  return year;
 }

 public static final int month(long msec)
 {
  int year = 1970; 
  
  while (msec >= ((year % 4 == 0) ? 31622400000L : 31536000000L)) 
  {
   if (year % 4 == 0) 
    msec -= 31622400000L;
   else 
    msec -= 31536000000L;
   year++;
  }
  
  int month = 0;
  
  if (year % 4 == 0) 
  {
   while (msec >= DAYS_LEAP[month] * 86400000L) 
   {
    msec -= DAYS_LEAP[month] * 86400000L;
    month++;
   } 
  } 
  else
  {
   // Continuing the example, 8464000000 loses January, February and March and leaves 688000000,
   // short of April's 30 days, so month stays 3 and 4 is returned.
   while (msec >= DAYS_COMMON[month] * 86400000L) 
   {
    msec -= DAYS_COMMON[month] * 86400000L;
    month++;
   } 
  }
  
  return month + 1;
 }

 public static final int day(long msec)
 {
  int year = 1970; 
  
  while (msec >= ((year % 4 == 0) ? 31622400000L : 31536000000L)) 
  {
   if (year % 4 == 0) 
    msec -= 31622400000L;
   else 
    msec -= 31536000000L;
   year++;
  }
  
  int month = 0;
  
  if (year % 4 == 0) 
  {
   while (msec >= DAYS_LEAP[month] * 86400000L) 
   {
    msec -= DAYS_LEAP[month] * 86400000L;
    month++;
   } 
  } 
  else
  {
   while (msec >= DAYS_COMMON[month] * 86400000L) 
   {
    msec -= DAYS_COMMON[month] * 86400000L;
    month++;
   } 
  }
  
  // The remainder counts whole days elapsed in the month: 688000000 / 86400000 is 7, giving day 8,
  // so formatDate() yields 08.04.1971.
  return (int)(msec / 86400000L) + 1;
 }


 public static final String formatDate(long value)
 {
  int year = year(value);
  int mnth = month(value);
  int day  = day(value);

  String fmnth = ((mnth > 9) ? ("" + mnth) : ("0" + mnth));
  String fdate = ((day > 9) ? ("" + day) : ("0" + day));
  return fdate + '.' + fmnth + '.' + year;
 }
}
