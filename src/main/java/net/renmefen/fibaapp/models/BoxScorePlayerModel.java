/*
 * Extends PlayerModel with one player's box-score counters, percentages and a starter flag. It
 * also turns a StatisticsPlayerModel into numbered display values. The counters are only stored;
 * percentages and averages arrive precomputed through constructors or setters. The few derived
 * columns are computed on demand inside getMethodByNum. The two parameterised constructors fill
 * the same core counters, and one of them also passes identity data to PlayerModel. S_in, S_fgm,
 * S_fga, S_fgp, S_bench and S_minString are set only through setters.
 */
package net.renmefen.fibaapp.models;

public class BoxScorePlayerModel extends PlayerModel {
	private static final long serialVersionUID = 1L;
	private boolean Starter;
	private int S_min;
	private int S_2pm;
	private int S_2pa;
	private int S_1pm;
	private int S_1pa;
	private int S_3pm;
	private int S_3pa;
	private int S_ro;
	private int S_rd;
	private int S_as;
	private int S_pf;
	private int S_rf;
	private int S_to;
	private int S_st;
	private int S_bs;
	private int S_pts;
	private boolean S_in;
	private double S_2pp;
	private double S_1pp;
	private double S_3pp;
	private int S_g;
	private double S_avg;
	private int S_plusMinus;
	private int S_fgm;
	private int S_fga;
	private double S_fgp;
	private int S_secpts;
	private int S_bench;
	private int S_paint;
	private int S_fastb;
	private String S_minString;
	private int S_ptsto;
	/**
	 * No constructor sets this field, so it stays 0.0 until setAverage is called. It is separate
	 * from S_avg.
	 */
	private double Average;
	
	public double getAverage() {
		return Average;
	}

	public void setAverage(double average) {
		Average = average;
	}

	/**
	 * Reads only p, never this object. On every call it builds all 32 values and returns the one
	 * at methodNum. Ints come back boxed as Integer, formatted values as one-decimal Strings, and
	 * index 17 as whatever p.getAvg returns.
	 */
	public Object getMethodByNum(StatisticsPlayerModel p, int methodNum) throws Exception
	{
		// The array order is what callers' indexes refer to. Indexes 13 and 22 both yield S_pf,
		// and index 18 sums S_ro and S_rd. Index 26 divides the sum of S_2pm and S_3pm by the sum
		// of S_2pa and S_3pa, then multiplies by 100: 4+2 made over 8+4 attempted gives "50.0",
		// while zero attempts gives "NaN". The "%.1f" formatting follows the default locale, so
		// the decimal separator may be a comma.
		Object[] methods =
			{
			p.getS_g(), //0
			String.format("%.1f",p.getAverage()),
			p.getS_pts(), //2
			p.getS_1pa(),//3
			p.getS_1pm(),//4
			p.getS_2pa(),//5
			p.getS_2pm(),//6
			p.getS_3pa(),//7
			p.getS_3pm(),//8
			p.getS_ro(),//9
			p.getS_rd(),//10
			p.getS_as(),//11
			p.getS_to(),//12
			p.getS_pf(),//13
			
			String.format("%.1f",p.getS_1pp()),//14
			String.format("%.1f",p.getS_2pp()),//15
			String.format("%.1f",p.getS_3pp()),//16
			p.getAvg(),//17 
			
			p.getS_ro()+p.getS_rd(),//18
			String.format("%.1f",calcAsTo(p.getS_as(),p.getS_to())),
			p.getS_st(),//20
			p.getS_bs(),//21
			p.getS_pf(),//22
			p.getS_min(),//23
			
			p.getS_2pm()+p.getS_3pm(),//24
			p.getS_2pa()+p.getS_3pa(),//25
			String.format("%.1f",(intToDouble(p.getS_2pm()+p.getS_3pm())/intToDouble(p.getS_2pa()+p.getS_3pa()))*100),//26 //fg
			
			String.format("%.1f",intToDouble(p.getS_2pm()+p.getS_3pm())/intToDouble(p.getS_g())),//27
			String.format("%.1f",intToDouble(p.getS_2pa()+p.getS_3pa())/intToDouble(p.getS_g())),//28
			
			String.format("%.1f",p.getS_avg()),//29
			p.getTotal(),//30
			p.getGamesPlayed()//31
			};
		
		// Any methodNum below 0 or above 31 throws ArrayIndexOutOfBoundsException.
		return methods[methodNum];
	}
	/**
	 * Returns 0.0 when either count is zero instead of dividing, so index 19 never shows Infinity.
	 * For example, 7 and 2 give 3.5, while 7 and 0 give 0.0.
	 */
	private Double calcAsTo(int as,int to)
	{
		return ((as!=0)&&(to!=0)? as/Double.valueOf(to):0.0);
	}
	/**
	 * Converts through the decimal string, giving the same value as a widening cast: 6 becomes
	 * 6.0.
	 */
	private Double intToDouble(int val)
	{
		return Double.valueOf(String.valueOf(val));
	}
	/**
	 * The cast applies to a before the division, so the division is floating point: 3 and 4 give
	 * 75.0. A b of zero gives Infinity, or NaN when a is also zero, rather than throwing.
	 */
	public double getPerc(int a,int b)
	{
		return (double) a/b*100;
	}
	/**
	 * Returns true whatever the object's state.
	 */
	public boolean getAvg()
	{
		return true;
	}
	public BoxScorePlayerModel()
	{
		super();
	}
	/**
	 * Stores the core counters without any PlayerModel identity data; plusMinus lands in
	 * S_plusMinus.
	 */
	public BoxScorePlayerModel(boolean starter, int s_min, int s_2pm,
			int s_2pa, int s_1pm, int s_1pa, int s_3pm, int s_3pa, int s_ro,
			int s_rd, int s_as, int s_pf, int s_rf, int s_to, int s_st,
			int s_bs, int s_pts, double s_2pp, double s_1pp, double s_3pp,
			int s_g, double s_avg, int plusMinus) {
		super();
		Starter = starter;
		S_min = s_min;
		S_2pm = s_2pm;
		S_2pa = s_2pa;
		S_1pm = s_1pm;
		S_1pa = s_1pa;
		S_3pm = s_3pm;
		S_3pa = s_3pa;
		S_ro = s_ro;
		S_rd = s_rd;
		S_as = s_as;
		S_pf = s_pf;
		S_rf = s_rf;
		S_to = s_to;
		S_st = s_st;
		S_bs = s_bs;
		S_pts = s_pts;
		S_2pp = s_2pp;
		S_1pp = s_1pp;
		S_3pp = s_3pp;
		S_g = s_g;
		S_avg = s_avg;
		S_plusMinus = plusMinus;
	}
	/**
	 * Same counters as the constructor above, with the first sixteen arguments forwarded to
	 * PlayerModel first.
	 */
	public BoxScorePlayerModel(int id, String name, String surname,
			String shirtNumber, int licenceNumber, String placeOfBirth,
			String countryOfBirth, String nationality, double height,
			String dateOfBirth, String currentClub, String position,
			String strPositionShort, String strPosition, String strBirthPlace,
			String strBirthDate, boolean starter, int s_min, int s_2pm,
			int s_2pa, int s_1pm, int s_1pa, int s_3pm, int s_3pa, int s_ro,
			int s_rd, int s_as, int s_pf, int s_rf, int s_to, int s_st,
			int s_bs, int s_pts, double s_2pp, double s_1pp, double s_3pp,
			int s_g, double s_avg, int plusMinus) {
		super(id, name, surname, shirtNumber, licenceNumber, placeOfBirth,
				countryOfBirth, nationality, height, dateOfBirth, currentClub,
				position, strPositionShort, strPosition, strBirthPlace,
				strBirthDate);
		Starter = starter;
		S_min = s_min;
		S_2pm = s_2pm;
		S_2pa = s_2pa;
		S_1pm = s_1pm;
		S_1pa = s_1pa;
		S_3pm = s_3pm;
		S_3pa = s_3pa;
		S_ro = s_ro;
		S_rd = s_rd;
		S_as = s_as;
		S_pf = s_pf;
		S_rf = s_rf;
		S_to = s_to;
		S_st = s_st;
		S_bs = s_bs;
		S_pts = s_pts;
		S_2pp = s_2pp;
		S_1pp = s_1pp;
		S_3pp = s_3pp;
		S_g = s_g;
		S_avg = s_avg;
		S_plusMinus = plusMinus;
	}
	public boolean isStarter() {
		return Starter;
	}
	public void setStarter(boolean starter) {
		Starter = starter;
	}
	public int getS_min() {
		return S_min;
	}
	public void setS_min(int s_min) {
		S_min = s_min;
	}
	public int getS_2pm() {
		return S_2pm;
	}
	public void setS_2pm(int s_2pm) {
		S_2pm = s_2pm;
	}
	public int getS_2pa() {
		return S_2pa;
	}
	public void setS_2pa(int s_2pa) {
		S_2pa = s_2pa;
	}
	public int getS_1pm() {
		return S_1pm;
	}
	public void setS_1pm(int s_1pm) {
		S_1pm = s_1pm;
	}
	public int getS_1pa() {
		return S_1pa;
	}
	public void setS_1pa(int s_1pa) {
		S_1pa = s_1pa;
	}
	public int getS_3pm() {
		return S_3pm;
	}
	public void setS_3pm(int s_3pm) {
		S_3pm = s_3pm;
	}
	public int getS_3pa() {
		return S_3pa;
	}
	public void setS_3pa(int s_3pa) {
		S_3pa = s_3pa;
	}
	public int getS_ro() {
		return S_ro;
	}
	public void setS_ro(int s_ro) {
		S_ro = s_ro;
	}
	public int getS_rd() {
		return S_rd;
	}
	public void setS_rd(int s_rd) {
		S_rd = s_rd;
	}
	public int getS_as() {
		return S_as;
	}
	public void setS_as(int s_as) {
		S_as = s_as;
	}
	public int getS_pf() {
		return S_pf;
	}
	public void setS_pf(int s_pf) {
		S_pf = s_pf;
	}
	public int getS_rf() {
		return S_rf;
	}
	public void setS_rf(int s_rf) {
		S_rf = s_rf;
	}
	public int getS_to() {
		return S_to;
	}
	public void setS_to(int s_to) {
		S_to = s_to;
	}
	public int getS_st() {
		return S_st;
	}
	public void setS_st(int s_st) {
		S_st = s_st;
	}
	public int getS_bs() {
		return S_bs;
	}
	public void setS_bs(int s_bs) {
		S_bs = s_bs;
	}
	public int getS_pts() {
		return S_pts;
	}
	public void setS_pts(int s_pts) {
		S_pts = s_pts;
	}
	public boolean getS_in() {
		return S_in;
	}
	public void setS_in(boolean s_in) {
		S_in = s_in;
	}
	public double getS_2pp() {
		return S_2pp;
	}
	public void setS_2pp(double s_2pp) {
		S_2pp = s_2pp;
	}
	public double getS_1pp() {
		return S_1pp;
	}
	public void setS_1pp(double s_1pp) {
		S_1pp = s_1pp;
	}
	public double getS_3pp() {
		return S_3pp;
	}
	public void setS_3pp(double s_3pp) {
		S_3pp = s_3pp;
	}
	public int getS_g() {
		return S_g;
	}
	public void setS_g(int s_g) {
		S_g = s_g;
	}
	public double getS_avg() {
		return S_avg;
	}
	public void setS_avg(double s_avg) {
		S_avg = s_avg;
	}
	/**
	 * getPlusMinus and getS_plusMinus read the same S_plusMinus field, and both setters write it.
	 */
	public int getPlusMinus() {
		return S_plusMinus;
	}
	public void setPlusMinus(int plusMinus) {
		S_plusMinus = plusMinus;
	}
	public int getS_plusMinus() {
		return S_plusMinus;
	}
	public void setS_plusMinus(int s_plusMinus) {
		S_plusMinus = s_plusMinus;
	}
	public int getS_fgm() {
		return S_fgm;
	}
	public void setS_fgm(int s_fgm) {
		S_fgm = s_fgm;
	}
	public int getS_fga() {
		return S_fga;
	}
	public void setS_fga(int s_fga) {
		S_fga = s_fga;
	}
	public double getS_fgp() {
		return S_fgp;
	}
	public void setS_fgp(double s_fgp) {
		S_fgp = s_fgp;
	}
	public int getS_secpts() {
		return S_secpts;
	}
	public void setS_secpts(int s_secpts) {
		S_secpts = s_secpts;
	}
	public int getS_bench() {
		return S_bench;
	}
	public void setS_bench(int s_bench) {
		S_bench = s_bench;
	}
	public int getS_paint() {
		return S_paint;
	}
	public void setS_paint(int s_paint) {
		S_paint = s_paint;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getS_fastb() {
		return S_fastb;
	}
	public void setS_fastb(int s_fastb) {
		S_fastb = s_fastb;
	}
	/**
	 * No method here derives this from S_min or S_min from it, so each one is set separately.
	 */
	public String getS_minString() {
		return S_minString;
	}
	public void setS_minString(String s_minString) {
		S_minString = s_minString;
	}
	public int getS_ptsto() {
		return S_ptsto;
	}
	public void setS_ptsto(int s_ptsto) {
		S_ptsto = s_ptsto;
	}
	

}
