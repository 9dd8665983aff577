package obnevo.schoolshed.widget;

import anywheresoftware.b4a.BA;

/**
 * Code module with the SQL helpers that main uses to build and edit the schedule database.
 */
public class dbutils {
public anywheresoftware.b4a.keywords.Common __c = null;
public static String _db_text = "";
public static String _db_integer = "";
/**
 * Creates the table with the fields of the map (name to type), in the map's order. The field named
 * by _primarykey, if any, becomes the primary key.
 */
public static String  _createtable(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _tablename,anywheresoftware.b4a.objects.collections.Map _fieldsandtypes,String _primarykey) throws Exception{
StringBuilder _sb = null;
String _field = "";
String _ftype = "";
int _i = 0;
_sb = new StringBuilder();
_sb.append("(");
{
final int step5 = 1;
// An empty map makes the loop run zero times, so the statement ends in "()", which SQLite rejects.
final int limit5 = (int) (_fieldsandtypes.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_field = BA.ObjectToString(_fieldsandtypes.GetKeyAt(_i));
_ftype = BA.ObjectToString(_fieldsandtypes.GetValueAt(_i));
if (_i>0) { 
_sb.append(", ");};
// Brackets quote each field name so names with spaces or SQL keywords still work. The type is
// copied in as given.
_sb.append("[").append(_field).append("] ").append(_ftype);
if ((_field).equals(_primarykey)) { 
_sb.append(" PRIMARY KEY");};
 }
};
_sb.append(")");
// When the table already exists, nothing changes, even if the map lists other fields or types.
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS ["+_tablename+"] "+_sb.toString());
return "";
}
/**
 * Inserts one row per map of the list; each map holds field names and values.
 */
public static String  _insertmaps(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _tablename,anywheresoftware.b4a.objects.collections.List _listofmaps) throws Exception{
StringBuilder _sb = null;
StringBuilder _columns = null;
StringBuilder _values = null;
anywheresoftware.b4a.objects.collections.List _args = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
int _j = 0;
{
final int step1 = 1;
final int limit1 = (int) (_listofmaps.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_m = new anywheresoftware.b4a.objects.collections.Map();
// Each list item must be a java.util.Map, or this cast throws.
_m.setObject((java.util.Map<Object, Object>)(_listofmaps.Get(_i)));
_columns = new StringBuilder();
_values = new StringBuilder();
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
{
final int step9 = 1;
final int limit9 = (int) (_m.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit9 ;_j = _j + step9 ) {
if (_j>0) { 
_columns.append(", ");
_values.append(", ");};
_columns.append("[").append(BA.ObjectToString(_m.GetKeyAt(_j))).append("]");
// Values are bound as parameters, one "?" per field, in the same order as the columns. For
// example, {Id: 1, Lesson: "x"} gives "([Id], [Lesson]) VALUES (?, ?)" with args [1, "x"].
_values.append("?");
_args.Add(_m.GetValueAt(_j));
 }
};
_sb = new StringBuilder();
_sb.append("INSERT INTO [").append(_tablename).append("] (").append(_columns.toString()).append(") VALUES (").append(_values.toString()).append(")");
// Each map runs its own statement, so rows may name different fields.
_sql.ExecNonQuery2(_sb.toString(),_args);
 }
};
return "";
}
public static String  _process_globals() throws Exception{
// These are the type names that callers put into _createtable maps.
_db_text = "TEXT";
_db_integer = "INTEGER";
return "";
}
/**
 * Sets _field to _newvalue in the rows that match every field and value of the map.
 */
public static String  _updaterecord(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _tablename,String _field,Object _newvalue,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
StringBuilder _sb = null;
anywheresoftware.b4a.objects.collections.List _args = null;
int _i = 0;
_sb = new StringBuilder();
_sb.append("UPDATE [").append(_tablename).append("] SET [").append(_field).append("] = ? WHERE ");
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
// The new value goes first because its "?" comes before the WHERE placeholders.
_args.Add(_newvalue);
{
final int step7 = 1;
// An empty map leaves the statement ending in "WHERE ", which SQLite rejects.
final int limit7 = (int) (_wherefieldequals.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
if (_i>0) { 
_sb.append(" AND ");};
_sb.append("[").append(BA.ObjectToString(_wherefieldequals.GetKeyAt(_i))).append("] = ?");
_args.Add(_wherefieldequals.GetValueAt(_i));
 }
};
_sql.ExecNonQuery2(_sb.toString(),_args);
return "";
}
}
