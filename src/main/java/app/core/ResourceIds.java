/*
 * Supplies a fixed table of named int values that other code reads by field name. The class has no
 * methods, so all it does is hold these numbers. The names form a grid: one letter, upper or lower
 * case, followed by no suffix, a digit 0 to 9, or a trailing a. Each value is set by its
 * initializer, in declaration order, when the class is first initialized, which happens on the
 * first read or write of any field. Sorted by value the fields follow one order: first by tier (no
 * suffix, then 0 through 9, then a), then lowercase before uppercase within a tier, then
 * alphabetically within a case.
 */
package app.core;

import ir.zenvedor.havashenasi.R;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so the compiler
 * supplies a public no-argument one and instances can be created, though they carry no state
 * because every field is static. There are no accessors, so callers read and write the fields
 * directly as ResourceIds.resIdX.
 */
public final class ResourceIds {
	/**
	 * The fields are static but not final, so none is a compile-time constant. Callers read the
	 * current value at run time instead of having it copied into their own class files, and any
	 * code can reassign it. None can appear as a case label in a switch, because a case label
	 * needs a constant expression. The fields are also not volatile, so a value reassigned on one
	 * thread is only guaranteed visible on another after a happens-before edge, such as a shared
	 * lock.
	 */
	public static int resIdA = 2131296434;
	/**
	 * Within one letter, a later suffix always carries a larger value. For example resIdA is
	 * 2131296434, resIdA0 is 2131296603, resIdA1 is 2131296662, and so on up to resIdAa at
	 * 2131297499. This holds because each tier's values fall in a range that lies wholly above the
	 * previous tier's range.
	 */
	public static int resIdA0 = 2131296603;
	public static int resIdA1 = 2131296662;
	public static int resIdA2 = 2131296718;
	public static int resIdA3 = 2131296778;
	public static int resIdA4 = 2131296847;
	public static int resIdA5 = 2131297078;
	public static int resIdA6 = 2131297216;
	public static int resIdA7 = 2131297320;
	public static int resIdA8 = 2131297379;
	public static int resIdA9 = 2131297433;
	/**
	 * The a suffix is the top tier. Among uppercase letters only A through P carry it, from
	 * resIdAa 2131297499 to resIdPa 2131297535. Q through Z stop at suffix 9, so a name such as
	 * resIdQa does not exist and will not compile.
	 */
	public static int resIdAa = 2131297499;
	/**
	 * Within one tier and one case, values grow with the letter. For example resIdA is 2131296434,
	 * resIdB is 2131296435 and resIdC is 2131296437, so fields with the same suffix sort
	 * alphabetically by value.
	 */
	public static int resIdB = 2131296435;
	public static int resIdB0 = 2131296605;
	public static int resIdB1 = 2131296663;
	public static int resIdB2 = 2131296719;
	public static int resIdB3 = 2131296779;
	public static int resIdB4 = 2131296849;
	public static int resIdB5 = 2131297079;
	public static int resIdB6 = 2131297217;
	public static int resIdB7 = 2131297321;
	public static int resIdB8 = 2131297380;
	public static int resIdB9 = 2131297434;
	public static int resIdBa = 2131297501;
	public static int resIdC = 2131296437;
	public static int resIdC0 = 2131296606;
	public static int resIdC1 = 2131296664;
	public static int resIdC2 = 2131296720;
	public static int resIdC3 = 2131296780;
	public static int resIdC4 = 2131296850;
	public static int resIdC5 = 2131297080;
	public static int resIdC6 = 2131297218;
	public static int resIdC7 = 2131297322;
	public static int resIdC8 = 2131297381;
	public static int resIdC9 = 2131297435;
	public static int resIdCa = 2131297502;
	public static int resIdD = 2131296439;
	public static int resIdD0 = 2131296607;
	public static int resIdD1 = 2131296665;
	public static int resIdD2 = 2131296721;
	public static int resIdD3 = 2131296781;
	public static int resIdD4 = 2131296852;
	public static int resIdD5 = 2131297082;
	public static int resIdD6 = 2131297219;
	public static int resIdD7 = 2131297324;
	public static int resIdD8 = 2131297382;
	public static int resIdD9 = 2131297436;
	public static int resIdDa = 2131297503;
	public static int resIdE = 2131296440;
	public static int resIdE0 = 2131296608;
	public static int resIdE1 = 2131296666;
	public static int resIdE2 = 2131296722;
	public static int resIdE3 = 2131296782;
	public static int resIdE4 = 2131296853;
	public static int resIdE5 = 2131297083;
	public static int resIdE6 = 2131297221;
	public static int resIdE7 = 2131297325;
	public static int resIdE8 = 2131297384;
	public static int resIdE9 = 2131297437;
	public static int resIdEa = 2131297504;
	public static int resIdF = 2131296441;
	public static int resIdF0 = 2131296609;
	public static int resIdF1 = 2131296667;
	public static int resIdF2 = 2131296723;
	public static int resIdF3 = 2131296783;
	public static int resIdF4 = 2131296854;
	public static int resIdF5 = 2131297084;
	public static int resIdF6 = 2131297222;
	public static int resIdF7 = 2131297326;
	public static int resIdF8 = 2131297385;
	public static int resIdF9 = 2131297439;
	public static int resIdFa = 2131297505;
	public static int resIdG = 2131296444;
	public static int resIdG0 = 2131296610;
	public static int resIdG1 = 2131296669;
	public static int resIdG2 = 2131296724;
	public static int resIdG3 = 2131296784;
	public static int resIdG4 = 2131296855;
	public static int resIdG5 = 2131297085;
	public static int resIdG6 = 2131297223;
	public static int resIdG7 = 2131297327;
	public static int resIdG8 = 2131297386;
	public static int resIdG9 = 2131297440;
	public static int resIdGa = 2131297507;
	public static int resIdH = 2131296445;
	/**
	 * Steps between neighbours are uneven. resIdF0 is 2131296609 and resIdG0 is 2131296610, a step
	 * of 1, while resIdH0 here is 2131296615, a step of 5 from resIdG0.
	 */
	public static int resIdH0 = 2131296615;
	public static int resIdH1 = 2131296670;
	public static int resIdH2 = 2131296725;
	public static int resIdH3 = 2131296785;
	public static int resIdH4 = 2131296856;
	public static int resIdH5 = 2131297087;
	public static int resIdH6 = 2131297243;
	public static int resIdH7 = 2131297328;
	public static int resIdH8 = 2131297387;
	public static int resIdH9 = 2131297441;
	public static int resIdHa = 2131297508;
	public static int resIdI = 2131296448;
	public static int resIdI0 = 2131296616;
	public static int resIdI1 = 2131296671;
	public static int resIdI2 = 2131296726;
	public static int resIdI3 = 2131296786;
	public static int resIdI4 = 2131296857;
	public static int resIdI5 = 2131297088;
	public static int resIdI6 = 2131297245;
	public static int resIdI7 = 2131297329;
	public static int resIdI8 = 2131297388;
	public static int resIdI9 = 2131297442;
	public static int resIdIa = 2131297509;
	public static int resIdJ = 2131296449;
	public static int resIdJ0 = 2131296617;
	public static int resIdJ1 = 2131296672;
	public static int resIdJ2 = 2131296727;
	public static int resIdJ3 = 2131296790;
	public static int resIdJ4 = 2131296858;
	public static int resIdJ5 = 2131297098;
	public static int resIdJ6 = 2131297246;
	public static int resIdJ7 = 2131297330;
	public static int resIdJ8 = 2131297389;
	public static int resIdJ9 = 2131297443;
	public static int resIdJa = 2131297510;
	public static int resIdK = 2131296457;
	public static int resIdK0 = 2131296618;
	public static int resIdK1 = 2131296673;
	public static int resIdK2 = 2131296728;
	public static int resIdK3 = 2131296791;
	public static int resIdK4 = 2131296859;
	public static int resIdK5 = 2131297099;
	public static int resIdK6 = 2131297247;
	public static int resIdK7 = 2131297332;
	public static int resIdK8 = 2131297390;
	public static int resIdK9 = 2131297444;
	public static int resIdKa = 2131297511;
	/**
	 * Values are not consecutive even within a tier. resIdK is 2131296457 and resIdL is
	 * 2131296487, a gap of 30, so no field's value can be derived from a neighbour by adding an
	 * offset; each must be read by name.
	 */
	public static int resIdL = 2131296487;
	public static int resIdL0 = 2131296619;
	public static int resIdL1 = 2131296674;
	public static int resIdL2 = 2131296729;
	public static int resIdL3 = 2131296792;
	public static int resIdL4 = 2131296860;
	public static int resIdL5 = 2131297100;
	public static int resIdL6 = 2131297251;
	public static int resIdL7 = 2131297333;
	public static int resIdL8 = 2131297391;
	public static int resIdL9 = 2131297445;
	public static int resIdLa = 2131297517;
	public static int resIdM = 2131296503;
	public static int resIdM0 = 2131296620;
	public static int resIdM1 = 2131296675;
	public static int resIdM2 = 2131296730;
	public static int resIdM3 = 2131296793;
	public static int resIdM4 = 2131296861;
	public static int resIdM5 = 2131297101;
	public static int resIdM6 = 2131297259;
	public static int resIdM7 = 2131297334;
	public static int resIdM8 = 2131297392;
	public static int resIdM9 = 2131297446;
	public static int resIdMa = 2131297523;
	/**
	 * Every tier and case forms a strictly increasing run, and no two runs overlap, so no two
	 * fields share a value. A value compared with == therefore matches at most one field.
	 */
	public static int resIdN = 2131296509;
	public static int resIdN0 = 2131296621;
	public static int resIdN1 = 2131296676;
	public static int resIdN2 = 2131296731;
	public static int resIdN3 = 2131296794;
	public static int resIdN4 = 2131296862;
	public static int resIdN5 = 2131297103;
	public static int resIdN6 = 2131297262;
	public static int resIdN7 = 2131297335;
	public static int resIdN8 = 2131297394;
	public static int resIdN9 = 2131297447;
	public static int resIdNa = 2131297524;
	public static int resIdO = 2131296517;
	public static int resIdO0 = 2131296622;
	public static int resIdO1 = 2131296677;
	public static int resIdO2 = 2131296732;
	public static int resIdO3 = 2131296795;
	public static int resIdO4 = 2131296863;
	public static int resIdO5 = 2131297106;
	public static int resIdO6 = 2131297264;
	public static int resIdO7 = 2131297336;
	public static int resIdO8 = 2131297395;
	public static int resIdO9 = 2131297448;
	public static int resIdOa = 2131297532;
	public static int resIdP = 2131296521;
	public static int resIdP0 = 2131296623;
	public static int resIdP1 = 2131296678;
	public static int resIdP2 = 2131296733;
	public static int resIdP3 = 2131296796;
	public static int resIdP4 = 2131296864;
	public static int resIdP5 = 2131297107;
	public static int resIdP6 = 2131297265;
	public static int resIdP7 = 2131297337;
	public static int resIdP8 = 2131297396;
	public static int resIdP9 = 2131297449;
	public static int resIdPa = 2131297535;
	/**
	 * From Q onward each uppercase letter has eleven fields, the base plus digits 0 to 9. A
	 * through P have twelve, as does every lowercase letter.
	 */
	public static int resIdQ = 2131296533;
	public static int resIdQ0 = 2131296624;
	public static int resIdQ1 = 2131296679;
	public static int resIdQ2 = 2131296734;
	public static int resIdQ3 = 2131296797;
	public static int resIdQ4 = 2131296865;
	public static int resIdQ5 = 2131297108;
	public static int resIdQ6 = 2131297281;
	public static int resIdQ7 = 2131297338;
	public static int resIdQ8 = 2131297397;
	public static int resIdQ9 = 2131297450;
	public static int resIdR = 2131296534;
	public static int resIdR0 = 2131296625;
	public static int resIdR1 = 2131296681;
	public static int resIdR2 = 2131296735;
	public static int resIdR3 = 2131296798;
	public static int resIdR4 = 2131296866;
	public static int resIdR5 = 2131297109;
	public static int resIdR6 = 2131297282;
	public static int resIdR7 = 2131297339;
	public static int resIdR8 = 2131297398;
	public static int resIdR9 = 2131297451;
	public static int resIdS = 2131296535;
	public static int resIdS0 = 2131296626;
	public static int resIdS1 = 2131296682;
	public static int resIdS2 = 2131296736;
	public static int resIdS3 = 2131296799;
	public static int resIdS4 = 2131296868;
	public static int resIdS5 = 2131297111;
	public static int resIdS6 = 2131297283;
	public static int resIdS7 = 2131297341;
	public static int resIdS8 = 2131297399;
	public static int resIdS9 = 2131297452;
	/**
	 * Each field is an independent static. Reassigning one moves none of the others, so the
	 * ordering described for this table holds only while no code writes to these fields.
	 */
	public static int resIdT = 2131296537;
	public static int resIdT0 = 2131296627;
	public static int resIdT1 = 2131296683;
	public static int resIdT2 = 2131296737;
	public static int resIdT3 = 2131296800;
	public static int resIdT4 = 2131296869;
	public static int resIdT5 = 2131297112;
	public static int resIdT6 = 2131297284;
	public static int resIdT7 = 2131297344;
	public static int resIdT8 = 2131297400;
	public static int resIdT9 = 2131297453;
	public static int resIdU = 2131296538;
	public static int resIdU0 = 2131296628;
	public static int resIdU1 = 2131296684;
	public static int resIdU2 = 2131296738;
	public static int resIdU3 = 2131296801;
	public static int resIdU4 = 2131296870;
	public static int resIdU5 = 2131297113;
	public static int resIdU6 = 2131297285;
	public static int resIdU7 = 2131297345;
	public static int resIdU8 = 2131297401;
	public static int resIdU9 = 2131297454;
	public static int resIdV = 2131296539;
	public static int resIdV0 = 2131296629;
	public static int resIdV1 = 2131296685;
	public static int resIdV2 = 2131296739;
	public static int resIdV3 = 2131296802;
	public static int resIdV4 = 2131296873;
	public static int resIdV5 = 2131297114;
	public static int resIdV6 = 2131297286;
	public static int resIdV7 = 2131297346;
	public static int resIdV8 = 2131297402;
	public static int resIdV9 = 2131297455;
	public static int resIdW = 2131296543;
	public static int resIdW0 = 2131296630;
	public static int resIdW1 = 2131296687;
	public static int resIdW2 = 2131296740;
	public static int resIdW3 = 2131296803;
	public static int resIdW4 = 2131296874;
	public static int resIdW5 = 2131297115;
	public static int resIdW6 = 2131297287;
	public static int resIdW7 = 2131297347;
	public static int resIdW8 = 2131297403;
	public static int resIdW9 = 2131297456;
	public static int resIdX = 2131296544;
	public static int resIdX0 = 2131296631;
	public static int resIdX1 = 2131296688;
	public static int resIdX2 = 2131296741;
	public static int resIdX3 = 2131296804;
	public static int resIdX4 = 2131296875;
	public static int resIdX5 = 2131297117;
	public static int resIdX6 = 2131297288;
	public static int resIdX7 = 2131297348;
	public static int resIdX8 = 2131297404;
	public static int resIdX9 = 2131297457;
	public static int resIdY = 2131296545;
	public static int resIdY0 = 2131296632;
	public static int resIdY1 = 2131296689;
	public static int resIdY2 = 2131296742;
	public static int resIdY3 = 2131296805;
	public static int resIdY4 = 2131296876;
	public static int resIdY5 = 2131297118;
	public static int resIdY6 = 2131297289;
	public static int resIdY7 = 2131297349;
	public static int resIdY8 = 2131297405;
	public static int resIdY9 = 2131297458;
	/**
	 * resIdZ, at 2131296546, is the largest untiered uppercase value. It is directly followed by
	 * resIdLowerA0 at 2131296547, the smallest lowercase value in the 0 tier. This shows how the
	 * uppercase run of one tier hands off to the lowercase run of the next.
	 */
	public static int resIdZ = 2131296546;
	public static int resIdZ0 = 2131296633;
	public static int resIdZ1 = 2131296690;
	public static int resIdZ2 = 2131296743;
	public static int resIdZ3 = 2131296806;
	public static int resIdZ4 = 2131296878;
	public static int resIdZ5 = 2131297128;
	public static int resIdZ6 = 2131297290;
	public static int resIdZ7 = 2131297352;
	public static int resIdZ8 = 2131297406;
	/**
	 * resIdZ9, at 2131297459, ends the uppercase 9 tier. resIdLowerAa, one higher at 2131297460,
	 * begins the lowercase a tier.
	 */
	public static int resIdZ9 = 2131297459;
	/**
	 * The lowercase block opens with the smallest value in the file, 2131296359. Its untiered run
	 * ends at resIdLowerZ 2131296420, below resIdA 2131296434, so every untiered lowercase value
	 * sorts before every untiered uppercase one. All values lie between 2131296359 and resIdPa
	 * 2131297535, a width of 1176, well inside the int maximum of 2147483647.
	 */
	public static int resIdLowerA = 2131296359;
	public static int resIdLowerA0 = 2131296547;
	/**
	 * Each lowercase tier sits just below the uppercase tier with the same suffix. For example
	 * resIdLowerZ1 is 2131296661, one less than resIdA1 at 2131296662.
	 */
	public static int resIdLowerA1 = 2131296634;
	public static int resIdLowerA2 = 2131296691;
	public static int resIdLowerA3 = 2131296744;
	public static int resIdLowerA4 = 2131296807;
	public static int resIdLowerA5 = 2131296879;
	public static int resIdLowerA6 = 2131297141;
	public static int resIdLowerA7 = 2131297291;
	public static int resIdLowerA8 = 2131297353;
	public static int resIdLowerA9 = 2131297407;
	/**
	 * Unlike the uppercase rows, every lowercase letter from a to z has an a-suffixed field,
	 * running from resIdLowerAa 2131297460 to resIdLowerZa 2131297498.
	 */
	public static int resIdLowerAa = 2131297460;
	public static int resIdLowerB = 2131296377;
	public static int resIdLowerB0 = 2131296548;
	public static int resIdLowerB1 = 2131296635;
	public static int resIdLowerB2 = 2131296692;
	public static int resIdLowerB3 = 2131296745;
	public static int resIdLowerB4 = 2131296808;
	public static int resIdLowerB5 = 2131296882;
	public static int resIdLowerB6 = 2131297163;
	public static int resIdLowerB7 = 2131297292;
	public static int resIdLowerB8 = 2131297354;
	public static int resIdLowerB9 = 2131297408;
	public static int resIdLowerBa = 2131297461;
	public static int resIdLowerC = 2131296378;
	public static int resIdLowerC0 = 2131296559;
	public static int resIdLowerC1 = 2131296636;
	public static int resIdLowerC2 = 2131296693;
	public static int resIdLowerC3 = 2131296746;
	public static int resIdLowerC4 = 2131296809;
	public static int resIdLowerC5 = 2131296886;
	public static int resIdLowerC6 = 2131297183;
	public static int resIdLowerC7 = 2131297293;
	public static int resIdLowerC8 = 2131297355;
	public static int resIdLowerC9 = 2131297409;
	public static int resIdLowerCa = 2131297462;
	public static int resIdLowerD = 2131296379;
	public static int resIdLowerD0 = 2131296562;
	public static int resIdLowerD1 = 2131296637;
	public static int resIdLowerD2 = 2131296694;
	public static int resIdLowerD3 = 2131296747;
	public static int resIdLowerD4 = 2131296810;
	public static int resIdLowerD5 = 2131296887;
	public static int resIdLowerD6 = 2131297185;
	public static int resIdLowerD7 = 2131297294;
	public static int resIdLowerD8 = 2131297356;
	public static int resIdLowerD9 = 2131297410;
	public static int resIdLowerDa = 2131297463;
	public static int resIdLowerE = 2131296380;
	public static int resIdLowerE0 = 2131296563;
	public static int resIdLowerE1 = 2131296638;
	public static int resIdLowerE2 = 2131296695;
	public static int resIdLowerE3 = 2131296748;
	public static int resIdLowerE4 = 2131296811;
	public static int resIdLowerE5 = 2131296888;
	public static int resIdLowerE6 = 2131297194;
	public static int resIdLowerE7 = 2131297295;
	public static int resIdLowerE8 = 2131297357;
	public static int resIdLowerE9 = 2131297411;
	public static int resIdLowerEa = 2131297464;
	public static int resIdLowerF = 2131296381;
	public static int resIdLowerF0 = 2131296565;
	public static int resIdLowerF1 = 2131296639;
	public static int resIdLowerF2 = 2131296696;
	public static int resIdLowerF3 = 2131296749;
	public static int resIdLowerF4 = 2131296812;
	public static int resIdLowerF5 = 2131296889;
	public static int resIdLowerF6 = 2131297195;
	public static int resIdLowerF7 = 2131297297;
	public static int resIdLowerF8 = 2131297358;
	public static int resIdLowerF9 = 2131297412;
	public static int resIdLowerFa = 2131297465;
	public static int resIdLowerG = 2131296382;
	public static int resIdLowerG0 = 2131296566;
	public static int resIdLowerG1 = 2131296640;
	public static int resIdLowerG2 = 2131296697;
	public static int resIdLowerG3 = 2131296750;
	public static int resIdLowerG4 = 2131296813;
	public static int resIdLowerG5 = 2131296890;
	public static int resIdLowerG6 = 2131297196;
	public static int resIdLowerG7 = 2131297298;
	public static int resIdLowerG8 = 2131297359;
	public static int resIdLowerG9 = 2131297413;
	public static int resIdLowerGa = 2131297466;
	public static int resIdLowerH = 2131296383;
	public static int resIdLowerH0 = 2131296567;
	public static int resIdLowerH1 = 2131296641;
	public static int resIdLowerH2 = 2131296698;
	public static int resIdLowerH3 = 2131296756;
	public static int resIdLowerH4 = 2131296814;
	public static int resIdLowerH5 = 2131296891;
	public static int resIdLowerH6 = 2131297197;
	public static int resIdLowerH7 = 2131297299;
	public static int resIdLowerH8 = 2131297360;
	public static int resIdLowerH9 = 2131297414;
	public static int resIdLowerHa = 2131297467;
	public static int resIdLowerI = 2131296384;
	public static int resIdLowerI0 = 2131296568;
	public static int resIdLowerI1 = 2131296642;
	public static int resIdLowerI2 = 2131296699;
	public static int resIdLowerI3 = 2131296758;
	public static int resIdLowerI4 = 2131296815;
	public static int resIdLowerI5 = 2131296892;
	public static int resIdLowerI6 = 2131297198;
	public static int resIdLowerI7 = 2131297300;
	public static int resIdLowerI8 = 2131297361;
	public static int resIdLowerI9 = 2131297415;
	/**
	 * The a tier also has uneven gaps. resIdLowerHa is 2131297467 and resIdLowerIa is 2131297479,
	 * a step of 12, yet the next entries rise by 1 each.
	 */
	public static int resIdLowerIa = 2131297479;
	public static int resIdLowerJ = 2131296385;
	public static int resIdLowerJ0 = 2131296578;
	public static int resIdLowerJ1 = 2131296643;
	public static int resIdLowerJ2 = 2131296700;
	public static int resIdLowerJ3 = 2131296759;
	public static int resIdLowerJ4 = 2131296816;
	public static int resIdLowerJ5 = 2131296893;
	public static int resIdLowerJ6 = 2131297199;
	public static int resIdLowerJ7 = 2131297301;
	public static int resIdLowerJ8 = 2131297362;
	public static int resIdLowerJ9 = 2131297416;
	public static int resIdLowerJa = 2131297480;
	public static int resIdLowerK = 2131296386;
	public static int resIdLowerK0 = 2131296579;
	public static int resIdLowerK1 = 2131296644;
	public static int resIdLowerK2 = 2131296701;
	public static int resIdLowerK3 = 2131296760;
	public static int resIdLowerK4 = 2131296817;
	public static int resIdLowerK5 = 2131296894;
	public static int resIdLowerK6 = 2131297200;
	public static int resIdLowerK7 = 2131297302;
	public static int resIdLowerK8 = 2131297363;
	public static int resIdLowerK9 = 2131297417;
	public static int resIdLowerKa = 2131297481;
	public static int resIdLowerL = 2131296388;
	public static int resIdLowerL0 = 2131296587;
	public static int resIdLowerL1 = 2131296645;
	public static int resIdLowerL2 = 2131296702;
	public static int resIdLowerL3 = 2131296761;
	public static int resIdLowerL4 = 2131296818;
	public static int resIdLowerL5 = 2131296896;
	public static int resIdLowerL6 = 2131297201;
	public static int resIdLowerL7 = 2131297303;
	public static int resIdLowerL8 = 2131297364;
	public static int resIdLowerL9 = 2131297418;
	public static int resIdLowerLa = 2131297482;
	public static int resIdLowerM = 2131296389;
	public static int resIdLowerM0 = 2131296588;
	public static int resIdLowerM1 = 2131296646;
	public static int resIdLowerM2 = 2131296703;
	public static int resIdLowerM3 = 2131296762;
	public static int resIdLowerM4 = 2131296819;
	public static int resIdLowerM5 = 2131296898;
	public static int resIdLowerM6 = 2131297202;
	public static int resIdLowerM7 = 2131297304;
	public static int resIdLowerM8 = 2131297365;
	public static int resIdLowerM9 = 2131297419;
	public static int resIdLowerMa = 2131297483;
	public static int resIdLowerN = 2131296390;
	public static int resIdLowerN0 = 2131296589;
	public static int resIdLowerN1 = 2131296648;
	public static int resIdLowerN2 = 2131296704;
	public static int resIdLowerN3 = 2131296763;
	public static int resIdLowerN4 = 2131296820;
	public static int resIdLowerN5 = 2131296901;
	public static int resIdLowerN6 = 2131297203;
	public static int resIdLowerN7 = 2131297305;
	public static int resIdLowerN8 = 2131297366;
	public static int resIdLowerN9 = 2131297420;
	public static int resIdLowerNa = 2131297484;
	public static int resIdLowerO = 2131296391;
	public static int resIdLowerO0 = 2131296590;
	public static int resIdLowerO1 = 2131296649;
	public static int resIdLowerO2 = 2131296705;
	public static int resIdLowerO3 = 2131296764;
	public static int resIdLowerO4 = 2131296821;
	/**
	 * The lowercase 5 tier is the widest, running from resIdLowerA5 2131296879 to resIdLowerZ5
	 * 2131297077. Its steps are uneven, for example from resIdLowerN5 2131296901 to 2131296964
	 * here, so the order of values holds but the spacing does not.
	 */
	public static int resIdLowerO5 = 2131296964;
	public static int resIdLowerO6 = 2131297204;
	public static int resIdLowerO7 = 2131297306;
	public static int resIdLowerO8 = 2131297367;
	public static int resIdLowerO9 = 2131297421;
	public static int resIdLowerOa = 2131297485;
	public static int resIdLowerP = 2131296393;
	public static int resIdLowerP0 = 2131296591;
	public static int resIdLowerP1 = 2131296651;
	public static int resIdLowerP2 = 2131296706;
	public static int resIdLowerP3 = 2131296766;
	public static int resIdLowerP4 = 2131296822;
	public static int resIdLowerP5 = 2131297005;
	public static int resIdLowerP6 = 2131297205;
	public static int resIdLowerP7 = 2131297307;
	public static int resIdLowerP8 = 2131297368;
	public static int resIdLowerP9 = 2131297422;
	public static int resIdLowerPa = 2131297486;
	public static int resIdLowerQ = 2131296394;
	public static int resIdLowerQ0 = 2131296592;
	public static int resIdLowerQ1 = 2131296652;
	public static int resIdLowerQ2 = 2131296707;
	public static int resIdLowerQ3 = 2131296767;
	public static int resIdLowerQ4 = 2131296823;
	public static int resIdLowerQ5 = 2131297024;
	public static int resIdLowerQ6 = 2131297206;
	public static int resIdLowerQ7 = 2131297308;
	public static int resIdLowerQ8 = 2131297369;
	public static int resIdLowerQ9 = 2131297423;
	public static int resIdLowerQa = 2131297487;
	public static int resIdLowerR = 2131296396;
	public static int resIdLowerR0 = 2131296593;
	public static int resIdLowerR1 = 2131296653;
	public static int resIdLowerR2 = 2131296708;
	public static int resIdLowerR3 = 2131296769;
	public static int resIdLowerR4 = 2131296824;
	public static int resIdLowerR5 = 2131297025;
	public static int resIdLowerR6 = 2131297207;
	public static int resIdLowerR7 = 2131297309;
	public static int resIdLowerR8 = 2131297370;
	public static int resIdLowerR9 = 2131297424;
	public static int resIdLowerRa = 2131297488;
	public static int resIdLowerS = 2131296398;
	public static int resIdLowerS0 = 2131296594;
	public static int resIdLowerS1 = 2131296654;
	public static int resIdLowerS2 = 2131296709;
	public static int resIdLowerS3 = 2131296770;
	public static int resIdLowerS4 = 2131296825;
	public static int resIdLowerS5 = 2131297050;
	public static int resIdLowerS6 = 2131297208;
	public static int resIdLowerS7 = 2131297310;
	public static int resIdLowerS8 = 2131297371;
	public static int resIdLowerS9 = 2131297425;
	public static int resIdLowerSa = 2131297489;
	public static int resIdLowerT = 2131296399;
	public static int resIdLowerT0 = 2131296595;
	public static int resIdLowerT1 = 2131296655;
	public static int resIdLowerT2 = 2131296710;
	public static int resIdLowerT3 = 2131296771;
	public static int resIdLowerT4 = 2131296826;
	public static int resIdLowerT5 = 2131297061;
	public static int resIdLowerT6 = 2131297209;
	public static int resIdLowerT7 = 2131297311;
	public static int resIdLowerT8 = 2131297372;
	public static int resIdLowerT9 = 2131297426;
	public static int resIdLowerTa = 2131297490;
	public static int resIdLowerU = 2131296406;
	public static int resIdLowerU0 = 2131296596;
	public static int resIdLowerU1 = 2131296656;
	public static int resIdLowerU2 = 2131296711;
	public static int resIdLowerU3 = 2131296772;
	public static int resIdLowerU4 = 2131296833;
	public static int resIdLowerU5 = 2131297062;
	public static int resIdLowerU6 = 2131297210;
	public static int resIdLowerU7 = 2131297313;
	public static int resIdLowerU8 = 2131297373;
	public static int resIdLowerU9 = 2131297427;
	public static int resIdLowerUa = 2131297491;
	public static int resIdLowerV = 2131296408;
	public static int resIdLowerV0 = 2131296597;
	public static int resIdLowerV1 = 2131296657;
	public static int resIdLowerV2 = 2131296712;
	public static int resIdLowerV3 = 2131296773;
	public static int resIdLowerV4 = 2131296839;
	public static int resIdLowerV5 = 2131297067;
	public static int resIdLowerV6 = 2131297211;
	public static int resIdLowerV7 = 2131297314;
	public static int resIdLowerV8 = 2131297374;
	public static int resIdLowerV9 = 2131297428;
	public static int resIdLowerVa = 2131297492;
	public static int resIdLowerW = 2131296417;
	public static int resIdLowerW0 = 2131296598;
	public static int resIdLowerW1 = 2131296658;
	public static int resIdLowerW2 = 2131296714;
	public static int resIdLowerW3 = 2131296774;
	public static int resIdLowerW4 = 2131296841;
	public static int resIdLowerW5 = 2131297068;
	public static int resIdLowerW6 = 2131297212;
	public static int resIdLowerW7 = 2131297316;
	public static int resIdLowerW8 = 2131297375;
	public static int resIdLowerW9 = 2131297429;
	public static int resIdLowerWa = 2131297493;
	public static int resIdLowerX = 2131296418;
	public static int resIdLowerX0 = 2131296599;
	public static int resIdLowerX1 = 2131296659;
	public static int resIdLowerX2 = 2131296715;
	public static int resIdLowerX3 = 2131296775;
	public static int resIdLowerX4 = 2131296842;
	public static int resIdLowerX5 = 2131297070;
	public static int resIdLowerX6 = 2131297213;
	public static int resIdLowerX7 = 2131297317;
	public static int resIdLowerX8 = 2131297376;
	public static int resIdLowerX9 = 2131297430;
	public static int resIdLowerXa = 2131297495;
	public static int resIdLowerY = 2131296419;
	public static int resIdLowerY0 = 2131296601;
	public static int resIdLowerY1 = 2131296660;
	public static int resIdLowerY2 = 2131296716;
	public static int resIdLowerY3 = 2131296776;
	public static int resIdLowerY4 = 2131296843;
	public static int resIdLowerY5 = 2131297073;
	public static int resIdLowerY6 = 2131297214;
	public static int resIdLowerY7 = 2131297318;
	public static int resIdLowerY8 = 2131297377;
	public static int resIdLowerY9 = 2131297431;
	public static int resIdLowerYa = 2131297497;
	public static int resIdLowerZ = 2131296420;
	public static int resIdLowerZ0 = 2131296602;
	public static int resIdLowerZ1 = 2131296661;
	public static int resIdLowerZ2 = 2131296717;
	public static int resIdLowerZ3 = 2131296777;
	public static int resIdLowerZ4 = 2131296846;
	/**
	 * resIdLowerZ5, at 2131297077, is one below resIdA5 at 2131297078. The same
	 * lowercase-then-uppercase hand-off holds in every tier, despite the wide spread of the 5
	 * tier.
	 */
	public static int resIdLowerZ5 = 2131297077;
	public static int resIdLowerZ6 = 2131297215;
	public static int resIdLowerZ7 = 2131297319;
	public static int resIdLowerZ8 = 2131297378;
	public static int resIdLowerZ9 = 2131297432;
	/**
	 * resIdLowerZa, at 2131297498, is the last field declared. It is one below resIdAa at
	 * 2131297499, where the uppercase a tier begins, and the largest value of all is resIdPa at
	 * 2131297535.
	 */
	public static int resIdLowerZa = 2131297498;

	/**
	 * The named view ids the code reads, each the app R's id of the same name.
	 */
	public static int activeIndicator = R.id.activeIndicator;
	public static int addressLayout = R.id.addressLayout;
	public static int addressName = R.id.addressName;
	public static int addressText = R.id.addressText;
	public static int alarmLabelText = R.id.alarmLabelText;
	public static int alertSetting = R.id.alertSetting;
	public static int alertSwitch = R.id.alertSwitch;
	public static int amPmText = R.id.amPmText;
	public static int animatedFirstIcon = R.id.animatedFirstIcon;
	public static int animatedSecondIcon = R.id.animatedSecondIcon;
	public static int animatedText = R.id.animatedText;
	public static int badgeIcon = R.id.badgeIcon;
	public static int bodyLayout = R.id.bodyLayout;
	public static int bottomBar = R.id.bottomBar;
	public static int buttonDetail = R.id.buttonDetail;
	public static int buttonOk = R.id.buttonOk;
	public static int calendarLabelText = R.id.calendarLabelText;
	public static int captionText = R.id.captionText;
	public static int cardDescription = R.id.cardDescription;
	public static int cardIcon = R.id.cardIcon;
	public static int cardImage = R.id.cardImage;
	public static int cardSubtitleText = R.id.cardSubtitleText;
	public static int cardTitle = R.id.cardTitle;
	public static int cardTitleText = R.id.cardTitleText;
	public static int cardValue = R.id.cardValue;
	public static int cardValueText = R.id.cardValueText;
	public static int cardView = R.id.cardView;
	public static int clockLayout = R.id.clockLayout;
	public static int compatSubtitleText = R.id.compatSubtitleText;
	public static int compatTitleText = R.id.compatTitleText;
	public static int container = R.id.container;
	public static int contentLayout = R.id.contentLayout;
	public static int customToolbar = R.id.customToolbar;
	public static int dailyCurveChart = R.id.dailyCurveChart;
	public static int dateFormatItem = R.id.dateFormatItem;
	public static int dateText = R.id.dateText;
	public static int detailContentLayout = R.id.detailContentLayout;
	public static int detailDivider1 = R.id.detailDivider1;
	public static int detailDivider2 = R.id.detailDivider2;
	public static int detailDivider3 = R.id.detailDivider3;
	public static int detailDivider4 = R.id.detailDivider4;
	public static int detailIcon = R.id.detailIcon;
	public static int detailsLayout = R.id.detailsLayout;
	public static int detailSubtitleText = R.id.detailSubtitleText;
	public static int detailTitleText = R.id.detailTitleText;
	public static int detailValueText = R.id.detailValueText;
	public static int divider = R.id.divider;
	public static int doneButton = R.id.doneButton;
	public static int dotAnimatedText = R.id.dotAnimatedText;
	public static int emailSetting = R.id.emailSetting;
	public static int emptyText = R.id.emptyText;
	public static int enableSwitch = R.id.enableSwitch;
	public static int fifthIndicator = R.id.fifthIndicator;
	public static int firstCupContainer = R.id.firstCupContainer;
	public static int firstExtraDetailText = R.id.firstExtraDetailText;
	public static int firstIcon = R.id.firstIcon;
	public static int firstImage = R.id.firstImage;
	public static int firstIndicator = R.id.firstIndicator;
	public static int firstLabel = R.id.firstLabel;
	public static int firstRow = R.id.firstRow;
	public static int footerLayout = R.id.footerLayout;
	public static int footerText = R.id.footerText;
	public static int forecastFirstIcon = R.id.forecastFirstIcon;
	public static int forecastSecondIcon = R.id.forecastSecondIcon;
	public static int fourthIcon = R.id.fourthIcon;
	public static int fourthIndicator = R.id.fourthIndicator;
	public static int frameContainer = R.id.frameContainer;
	public static int frameList = R.id.frameList;
	public static int frSuggestedLocation = R.id.frSuggestedLocation;
	public static int groupTextFive = R.id.groupTextFive;
	public static int groupTextFour = R.id.groupTextFour;
	public static int groupTextOne = R.id.groupTextOne;
	public static int groupTextSix = R.id.groupTextSix;
	public static int groupTextThree = R.id.groupTextThree;
	public static int groupTextTwo = R.id.groupTextTwo;
	public static int guideline = R.id.guideline;
	public static int headerContainer = R.id.headerContainer;
	public static int headerImage = R.id.headerImage;
	public static int headerLayout = R.id.headerLayout;
	public static int hourIcon1 = R.id.hourIcon1;
	public static int hourIcon2 = R.id.hourIcon2;
	public static int hourIcon3 = R.id.hourIcon3;
	public static int hourIcon4 = R.id.hourIcon4;
	public static int hourIcon5 = R.id.hourIcon5;
	public static int hourlyContainer = R.id.hourlyContainer;
	public static int hourlyFifthIcon = R.id.hourlyFifthIcon;
	public static int hourlyFirstIcon = R.id.hourlyFirstIcon;
	public static int hourlyLabel2 = R.id.hourlyLabel2;
	public static int hourlyLabel3 = R.id.hourlyLabel3;
	public static int hourlyLabel4 = R.id.hourlyLabel4;
	public static int hourlyLabel5 = R.id.hourlyLabel5;
	public static int hourlyLabel6 = R.id.hourlyLabel6;
	public static int hourlyLabel7 = R.id.hourlyLabel7;
	public static int hourlyLabel8 = R.id.hourlyLabel8;
	public static int hourlyLayout = R.id.hourlyLayout;
	public static int hourlySecondContainer = R.id.hourlySecondContainer;
	public static int hourlySubtitleText = R.id.hourlySubtitleText;
	public static int hourlySwitcher = R.id.hourlySwitcher;
	public static int hourlyThirdIcon = R.id.hourlyThirdIcon;
	public static int hourlyTitleText = R.id.hourlyTitleText;
	public static int hourlyToolbar = R.id.hourlyToolbar;
	public static int hourlyValueText = R.id.hourlyValueText;
	public static int hourlyView = R.id.hourlyView;
	public static int hourTemperature1 = R.id.hourTemperature1;
	public static int hourTemperature2 = R.id.hourTemperature2;
	public static int hourTemperature3 = R.id.hourTemperature3;
	public static int hourTemperature4 = R.id.hourTemperature4;
	public static int hourTemperature5 = R.id.hourTemperature5;
	public static int hourText = R.id.hourText;
	public static int hourTime1 = R.id.hourTime1;
	public static int hourTime2 = R.id.hourTime2;
	public static int hourTime3 = R.id.hourTime3;
	public static int hourTime4 = R.id.hourTime4;
	public static int hourTime5 = R.id.hourTime5;
	public static int iconView = R.id.iconView;
	public static int inactiveIndicator = R.id.inactiveIndicator;
	public static int indexEight = R.id.indexEight;
	public static int indexEleven = R.id.indexEleven;
	public static int indexFive = R.id.indexFive;
	public static int indexFour = R.id.indexFour;
	public static int indexNine = R.id.indexNine;
	public static int indexOne = R.id.indexOne;
	public static int indexSeven = R.id.indexSeven;
	public static int indexSix = R.id.indexSix;
	public static int indexTen = R.id.indexTen;
	public static int indexThree = R.id.indexThree;
	public static int indexTwelve = R.id.indexTwelve;
	public static int indexTwo = R.id.indexTwo;
	public static int infoContentLayout = R.id.infoContentLayout;
	public static int infoDetailText = R.id.infoDetailText;
	public static int infoDivider = R.id.infoDivider;
	public static int infoSubtitleText = R.id.infoSubtitleText;
	public static int infoTitleText = R.id.infoTitleText;
	public static int itemIcon = R.id.itemIcon;
	public static int itemList = R.id.itemList;
	public static int itemSubtitle = R.id.itemSubtitle;
	public static int itemTitle = R.id.itemTitle;
	public static int labelText = R.id.labelText;
	public static int ledSetting = R.id.ledSetting;
	public static int leftIcon = R.id.leftIcon;
	public static int leftLayout = R.id.leftLayout;
	public static int linearCompat = R.id.linearCompat;
	public static int listFooter = R.id.listFooter;
	public static int maxTemperatureText = R.id.maxTemperatureText;
	public static int messageText = R.id.messageText;
	public static int minTemperatureText = R.id.minTemperatureText;
	public static int navigationView = R.id.navigationView;
	public static int nextAddressButton = R.id.nextAddressButton;
	public static int noAddressDate = R.id.noAddressDate;
	public static int noAddressLayout = R.id.noAddressLayout;
	public static int notificationSetting = R.id.notificationSetting;
	public static int openAppAreaPrimary = R.id.openAppAreaPrimary;
	public static int openAppAreaSecondary = R.id.openAppAreaSecondary;
	public static int openAppAreaTertiary = R.id.openAppAreaTertiary;
	public static int pagerActionText = R.id.pagerActionText;
	public static int pagerCardView = R.id.pagerCardView;
	public static int pagerFirstContainer = R.id.pagerFirstContainer;
	public static int pagerIconOne = R.id.pagerIconOne;
	public static int pagerIconThree = R.id.pagerIconThree;
	public static int pagerIndicator = R.id.pagerIndicator;
	public static int pagerLabel1 = R.id.pagerLabel1;
	public static int pagerLabel2 = R.id.pagerLabel2;
	public static int pagerLabel3 = R.id.pagerLabel3;
	public static int pagerProgressBar = R.id.pagerProgressBar;
	public static int pagerSecondContainer = R.id.pagerSecondContainer;
	public static int pagerThirdContainer = R.id.pagerThirdContainer;
	public static int pagerViewPager = R.id.pagerViewPager;
	public static int playerArtImage = R.id.playerArtImage;
	public static int playerCoverImage = R.id.playerCoverImage;
	public static int playerIconImage = R.id.playerIconImage;
	public static int playerImage = R.id.playerImage;
	public static int playerSeekBar = R.id.playerSeekBar;
	public static int playerTitleText = R.id.playerTitleText;
	public static int playerToolbar = R.id.playerToolbar;
	public static int powerSaveIcon = R.id.powerSaveIcon;
	public static int powerSaveMessage = R.id.powerSaveMessage;
	public static int powerSaveTitle = R.id.powerSaveTitle;
	public static int powerSaveWarningButton = R.id.powerSaveWarningButton;
	public static int precipitationItem = R.id.precipitationItem;
	public static int pressureItem = R.id.pressureItem;
	public static int prevAddressButton = R.id.prevAddressButton;
	public static int primaryText = R.id.primaryText;
	public static int pushSetting = R.id.pushSetting;
	public static int rainProbabilityChart = R.id.rainProbabilityChart;
	public static int rainProbabilityCup = R.id.rainProbabilityCup;
	public static int recyclerList = R.id.recyclerList;
	public static int recyclerView = R.id.recyclerView;
	public static int refreshAnimView = R.id.refreshAnimView;
	public static int refreshButton = R.id.refreshButton;
	public static int refreshProgress = R.id.refreshProgress;
	public static int refreshWidgetButton = R.id.refreshWidgetButton;
	public static int relativeSubtitleText = R.id.relativeSubtitleText;
	public static int relativeTitleText = R.id.relativeTitleText;
	public static int rightIcon = R.id.rightIcon;
	public static int rightLayout = R.id.rightLayout;
	public static int scrollView = R.id.scrollView;
	public static int secondCupContainer = R.id.secondCupContainer;
	public static int secondExtraDetailText = R.id.secondExtraDetailText;
	public static int secondIcon = R.id.secondIcon;
	public static int secondImage = R.id.secondImage;
	public static int secondIndicator = R.id.secondIndicator;
	public static int secondLabel = R.id.secondLabel;
	public static int secondRow = R.id.secondRow;
	public static int section = R.id.section;
	public static int sectionLayout = R.id.sectionLayout;
	public static int separator = R.id.separator;
	public static int settingsButton = R.id.settingsButton;
	public static int settingsFifthIcon = R.id.settingsFifthIcon;
	public static int settingsFirstIcon = R.id.settingsFirstIcon;
	public static int settingsFourthIcon = R.id.settingsFourthIcon;
	public static int settingsIconEnd = R.id.settingsIconEnd;
	public static int settingsIconStart = R.id.settingsIconStart;
	public static int settingsLabel = R.id.settingsLabel;
	public static int settingsSecondIcon = R.id.settingsSecondIcon;
	public static int settingsTextOne = R.id.settingsTextOne;
	public static int settingsTextThree = R.id.settingsTextThree;
	public static int settingsThirdIcon = R.id.settingsThirdIcon;
	public static int settingsToggle = R.id.settingsToggle;
	public static int settingsValueText = R.id.settingsValueText;
	public static int sixthIndicator = R.id.sixthIndicator;
	public static int smallWidgetTitle = R.id.smallWidgetTitle;
	public static int smsSetting = R.id.smsSetting;
	public static int soundSetting = R.id.soundSetting;
	public static int soundSwitch = R.id.soundSwitch;
	public static int statusBar = R.id.statusBar;
	public static int statusView = R.id.statusView;
	public static int subtitleText = R.id.subtitleText;
	public static int summaryText = R.id.summaryText;
	public static int sunEventView = R.id.sunEventView;
	public static int sunriseText = R.id.sunriseText;
	public static int sunsetText = R.id.sunsetText;
	public static int swipeBottomView = R.id.swipeBottomView;
	public static int swipeRefresh = R.id.swipeRefresh;
	public static int swipeSubtitleText = R.id.swipeSubtitleText;
	public static int swipeTitleText = R.id.swipeTitleText;
	public static int switchContainer = R.id.switchContainer;
	public static int tagLayout = R.id.tagLayout;
	public static int temperatureText = R.id.temperatureText;
	public static int testModeIndicator = R.id.testModeIndicator;
	public static int testModeLabel = R.id.testModeLabel;
	public static int textLabel = R.id.textLabel;
	public static int textSettings = R.id.textSettings;
	public static int themeBackground = R.id.themeBackground;
	public static int themeIcon = R.id.themeIcon;
	public static int thirdIcon = R.id.thirdIcon;
	public static int thirdIndicator = R.id.thirdIndicator;
	public static int timeText = R.id.timeText;
	public static int titleRowSubtitleText = R.id.titleRowSubtitleText;
	public static int titleText = R.id.titleText;
	public static int titleView = R.id.titleView;
	public static int toggleSwitch = R.id.toggleSwitch;
	public static int toolbar = R.id.toolbar;
	public static int toolbarList = R.id.toolbarList;
	public static int toolbarSubtitleText = R.id.toolbarSubtitleText;
	public static int toolbarTitleText = R.id.toolbarTitleText;
	public static int topBar = R.id.topBar;
	public static int twoTextSubtitle = R.id.twoTextSubtitle;
	public static int twoTextTitle = R.id.twoTextTitle;
	public static int typeIcon = R.id.typeIcon;
	public static int typeLabel = R.id.typeLabel;
	public static int unitHeader = R.id.unitHeader;
	public static int unitIcon = R.id.unitIcon;
	public static int unitText = R.id.unitText;
	public static int unitTitleText = R.id.unitTitleText;
	public static int unitToggleView = R.id.unitToggleView;
	public static int unitValueText = R.id.unitValueText;
	public static int uvIndexText = R.id.uvIndexText;
	public static int valueText = R.id.valueText;
	public static int vibrationSetting = R.id.vibrationSetting;
	public static int vibrationSwitch = R.id.vibrationSwitch;
	public static int visibilityItem = R.id.visibilityItem;
	public static int warningLabel = R.id.warningLabel;
	public static int warningMessage = R.id.warningMessage;
	public static int warningTitle = R.id.warningTitle;
	public static int weatherContent = R.id.weatherContent;
	public static int weatherDetailsLayout = R.id.weatherDetailsLayout;
	public static int weatherIcon = R.id.weatherIcon;
	public static int weatherImage = R.id.weatherImage;
	public static int weatherLabelText = R.id.weatherLabelText;
	public static int widgetAmPm = R.id.widgetAmPm;
	public static int widgetBackground = R.id.widgetBackground;
	public static int widgetCity = R.id.widgetCity;
	public static int widgetDate = R.id.widgetDate;
	public static int widgetHour1Icon = R.id.widgetHour1Icon;
	public static int widgetHour1Temperature = R.id.widgetHour1Temperature;
	public static int widgetHour1Time = R.id.widgetHour1Time;
	public static int widgetHour2Icon = R.id.widgetHour2Icon;
	public static int widgetHour2Temperature = R.id.widgetHour2Temperature;
	public static int widgetHour2Time = R.id.widgetHour2Time;
	public static int widgetHour3Icon = R.id.widgetHour3Icon;
	public static int widgetHour3Temperature = R.id.widgetHour3Temperature;
	public static int widgetHour3Time = R.id.widgetHour3Time;
	public static int widgetHour4Icon = R.id.widgetHour4Icon;
	public static int widgetHour4Temperature = R.id.widgetHour4Temperature;
	public static int widgetHour4Time = R.id.widgetHour4Time;
	public static int widgetHour5Icon = R.id.widgetHour5Icon;
	public static int widgetHour5Temperature = R.id.widgetHour5Temperature;
	public static int widgetHour5Time = R.id.widgetHour5Time;
	public static int widgetHumidity = R.id.widgetHumidity;
	public static int widgetMaxTemperature = R.id.widgetMaxTemperature;
	public static int widgetMinTemperature = R.id.widgetMinTemperature;
	public static int widgetPrecipitation = R.id.widgetPrecipitation;
	public static int widgetSettingsButton = R.id.widgetSettingsButton;
	public static int widgetSummary = R.id.widgetSummary;
	public static int widgetTemperature = R.id.widgetTemperature;
	public static int widgetTemperatureUnit = R.id.widgetTemperatureUnit;
	public static int widgetTime = R.id.widgetTime;
	public static int widgetTodayBottomLine = R.id.widgetTodayBottomLine;
	public static int widgetWeatherIcon = R.id.widgetWeatherIcon;
	public static int windSpeedItem = R.id.windSpeedItem;
	public static int windSpeedText = R.id.windSpeedText;
}
